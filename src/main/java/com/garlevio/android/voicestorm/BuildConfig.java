package com.garlevio.android.voicestorm;

/**
 * Build-time settings of this build of the app.
 */
public final class BuildConfig {
    /** The email app that share-by-email prefers; empty for the system chooser. */
    public static final String EMAIL_CLIENT_PACKAGE_NAME = "";

    private BuildConfig() {
    }
}
