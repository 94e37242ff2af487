package com.garlevio.android.voicestorm.shares;

/** Which share list a screen or row shows: posts already shared, scheduled, or awaiting approval. */
public enum ShareScheduleType {
    SHARED,
    SCHEDULED,
    APPROVED
}
