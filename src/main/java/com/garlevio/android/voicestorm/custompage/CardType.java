package com.garlevio.android.voicestorm.custompage;

/**
 * The kinds of card a custom page section can hold.
 */
public enum CardType {
    ADAPTIVECARD, STOCK, ERROR
}
