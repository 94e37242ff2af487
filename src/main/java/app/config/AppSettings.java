package app.config;

/**
 * Settings of this build of the app.
 */
public final class AppSettings {

    private AppSettings() {
    }

    /**
     * The community this build is set up for (its access host), which the sign-in looks up when no
     * other community is known; null when the build has none.
     */
    public static String getCustomCommunity() {
        return AppConfig.getAccessHost();
    }
}
