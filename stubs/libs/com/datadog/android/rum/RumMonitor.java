// Stand-in for the Datadog Android SDK 1.x (not served): a RUM monitor that only exists to be registered.
package com.datadog.android.rum;

public class RumMonitor {
    RumMonitor() {}

    public static class Builder {
        public RumMonitor build() {
            return new RumMonitor();
        }
    }
}
