/*
 * Built-in ConfigProvider that returns fixed values; only the enabled flag and the package name
 * can be set.
 */
package app.config;

import com.garlevio.android.voicestorm.BuildConfig;

public class DefaultAppConfig implements AppConfig.ConfigProvider {

    /**
     * Boxed so that an unset flag can be told apart from false; isEnabled reads null as false.
     */
    private Boolean enabled;
    /**
     * Null until setPackageName is called, and getPackageName then falls back to
     * BuildConfig.EMAIL_CLIENT_PACKAGE_NAME.
     */
    private String packageName;

    @Override
    public boolean isDebugLogging() {
        // Boolean.valueOf("false") yields false, unboxed to the primitive return; the other flag
        // getters work the same way.
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isTestMode() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isEnabled() {
        return enabled == null? Boolean.valueOf("false") : enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean isStagingEnabled() {
        return Boolean.valueOf("false");
    }


    @Override
    public boolean isCustomDomain() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getRealm() {
        return "vsiamvz";
    }
    @Override
    public String getLoginUrl() {
        return "https://login.app-host.example/v1";
    }

    @Override
    public String getDomain() {
        return "app-host.example";
    }

    @Override
    public String getApiUrlFormat() {
        // Format string with a single %s slot, for a host name passed to String.format.
        return "https://%s/v1";
    }

    @Override
    public String getAccessHost() {
        return "access.client-site.example";
    }

    @Override
    public String getPackageName() {
        return packageName == null? BuildConfig.EMAIL_CLIENT_PACKAGE_NAME : packageName;
    }

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }
}
