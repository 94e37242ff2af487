package modules;

import com.garlevio.dsapi.v1.Logger;

/**
 * Provides the logger that the network manager writes to.
 */
public final class DsApiClientModule {
    public static Logger provide() {
        return new Logger("DsApiClient", Logger.LogLevel.INFO, new app.net.LogPrinter());
    }
}
