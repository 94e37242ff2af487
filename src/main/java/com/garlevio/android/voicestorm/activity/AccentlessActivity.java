package com.garlevio.android.voicestorm.activity;

/**
 * A screen shown before a community is signed in to (sign-in, biometric check): it keeps the
 * theme the manifest gives it instead of the community's colours.
 */
public class AccentlessActivity extends HelperActivity {

    @Override
    protected void applyTheme() {
        applyLoginTheme();
    }

    /** Called before the views exist, in place of the community theme. */
    protected void applyLoginTheme() {
    }

    @Override
    public void applyThemeColors() {
    }
}
