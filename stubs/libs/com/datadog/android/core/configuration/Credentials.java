// Stand-in for the Datadog Android SDK 1.x (not served): the client credentials, kept as given.
package com.datadog.android.core.configuration;

public class Credentials {
    public final String clientToken;
    public final String envName;
    public final String variant;
    public final String rumApplicationId;

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId) {
        this.clientToken = clientToken;
        this.envName = envName;
        this.variant = variant;
        this.rumApplicationId = rumApplicationId;
    }

    @Override
    public String toString() {
        return "Credentials(env=" + envName + ", variant=" + variant + ")";
    }
}
