// Stand-in for the Pendo SDK (sdk.pendo.io, not served): records set-up and sessions in the log; sends nothing.
package sdk.pendo.io;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class Pendo {
    private static final String TAG = "Pendo";
    private static String visitorId;
    private static String accountId;

    private Pendo() {}

    public interface PendoPhasesCallbackInterface {
        void onInitComplete();
        void onInitFailed();
    }

    public static class PendoOptions {
        PendoOptions() {}

        public static class Builder {
            public PendoOptions build() {
                return new PendoOptions();
            }
        }
    }

    public static void setup(Context context, String appKey, PendoOptions options, PendoPhasesCallbackInterface callback) {
        Log.i(TAG, "setup");
        // Reports success at once on the calling thread and never calls onInitFailed, unlike the
        // Pendo SDK, which initializes asynchronously.
        if (callback != null) callback.onInitComplete();
    }

    public static void startSession(String visitor, String account, Map<String, Object> visitorData, Map<String, Object> accountData) {
        visitorId = visitor;
        accountId = account;
        Log.i(TAG, "start session visitor=" + visitor + " account=" + account);
    }

    public static void endSession() {
        Log.i(TAG, "end session visitor=" + visitorId);
        visitorId = null;
        accountId = null;
    }

    public static String getVisitorId() {
        return visitorId;
    }
}
