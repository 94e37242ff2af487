// Stand-in for the Datadog Android SDK 1.x (not served): which features are switched on, as the Builder was given them.
package com.datadog.android.core.configuration;

/**
 * Keeps only the four switches; the SDK's Configuration also carries each feature's settings.
 */
public class Configuration {
    public final boolean logsEnabled;
    public final boolean tracesEnabled;
    public final boolean crashReportsEnabled;
    public final boolean rumEnabled;

    Configuration(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        this.logsEnabled = logsEnabled;
        this.tracesEnabled = tracesEnabled;
        this.crashReportsEnabled = crashReportsEnabled;
        this.rumEnabled = rumEnabled;
    }

    @Override
    public String toString() {
        return "Configuration(logs=" + logsEnabled + ", traces=" + tracesEnabled + ", crashReports=" + crashReportsEnabled + ", rum=" + rumEnabled + ")";
    }

    /** A feature's settings; only the upload endpoint is kept. */
    public abstract static class Feature {
        private final String endpointUrl;

        Feature(String endpointUrl) {
            this.endpointUrl = endpointUrl;
        }

        public String getEndpointUrl() {
            return endpointUrl;
        }

        public static class Logs extends Feature {
            public Logs(String endpointUrl) {
                super(endpointUrl);
            }
        }
    }

    /**
     * Has none of the SDK Builder's setters; build() only copies the four switches.
     */
    public static class Builder {
        private final boolean logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled;

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
            this.logsEnabled = logsEnabled;
            this.tracesEnabled = tracesEnabled;
            this.crashReportsEnabled = crashReportsEnabled;
            this.rumEnabled = rumEnabled;
        }

        public Configuration build() {
            return new Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled);
        }
    }
}
