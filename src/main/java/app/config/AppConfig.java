/*
 * Static front for configuration values: each method forwards to one ConfigProvider, which starts
 * as a DefaultAppConfig and can be swapped with setProvider. Every call reads the current provider
 * at call time, so a replacement affects all later calls. Values set on the old provider are not
 * carried over.
 */
package app.config;

public class AppConfig {

    /**
     * Contract implemented by DefaultAppConfig. The two setters let the enabled flag and the
     * package name change at runtime.
     */
    public interface ConfigProvider {
        void setEnabled(boolean enabled);
        void setPackageName(String packageName);
        boolean isEnabled();
        boolean isTestMode();
        boolean isDebugLogging();
        boolean isCustomDomain();
        String getRealm();
        String getLoginUrl();
        String getDomain();
        String getApiUrlFormat();
        String getAccessHost();
        String getPackageName();
        boolean isStagingEnabled();
        String getClientId();
    }

    /**
     * Shared by all static methods. Replacing it discards any enabled flag or package name set on
     * the previous provider.
     */
    private static ConfigProvider provider = new DefaultAppConfig();


    public static boolean isDebugLogging() {
        return provider.isDebugLogging();
    }


    public static boolean isTestMode() {
        return provider.isStagingEnabled();
    }

    public static boolean isStagingEnabled() {
        return provider.isEnabled();
    }

    public static boolean isCustomDomain() {
        return provider.isCustomDomain();
    }

    public static String getRealm() {
        return provider.getRealm();
    }

    public static String getLoginUrl() {
        return provider.getLoginUrl();
    }


    public static String getDomain() {
        return provider.getDomain();
    }

    public static String getApiUrlFormat() {
        return provider.getApiUrlFormat();
    }

    public static String getAccessHost() {
        return provider.getAccessHost();
    }

    public static String getPackageName() {
        return provider.getPackageName();
    }

    public static String getClientId() {
        return provider.getClientId();
    }

    public static void setEnabled(boolean enabled){
        provider.setEnabled(enabled);
    }

    public static void setPackageName(String packageName) {
        provider.setPackageName(packageName);
    }

    public static void setProvider(ConfigProvider provider) {
        AppConfig.provider = provider;
    }

    public static boolean isEnabled(){
        return provider.isTestMode();
    }


}
