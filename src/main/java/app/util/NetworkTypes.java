package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * What network the device is on.
 */
public final class NetworkTypes {
    public static Network getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetwork() : null;
    }
}
