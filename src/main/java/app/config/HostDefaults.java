package app.config;

/**
 * The host an account falls back to when none was stored: the API host of the app's domain.
 */
public final class HostDefaults {
    public static String getHostname() {
        return AppConfig.getDomain();
    }
}
