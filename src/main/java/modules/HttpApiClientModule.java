package modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Provides the Gson that reads and writes the API's JSON; dates are ISO 8601.
 */
public final class HttpApiClientModule {
    public static Gson provide() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();
    }
}
