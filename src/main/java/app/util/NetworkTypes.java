/*
 * Reads the device's connection state from the system ConnectivityManager. One method returns the
 * active Network object. The other maps the active connection's type and subtype onto the
 * live-stream connection enum.
 */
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
        // A missing connectivity service gives null, the same result as having no active network.
        return manager != null ? manager.getActiveNetwork() : null;
    }

    /** The kind of the active connection: null without one, 3G or LTE on cellular, WiFi otherwise. */
    public static com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected type that is not mobile, such as Ethernet or a VPN, is reported as WiFi;
        // only a mobile connection reaches the subtype check.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType.WiFi;
        }
        // On mobile, every subtype other than LTE, 5G NR or 2G included, is reported as _3G.
        return info.getSubtype() == android.telephony.TelephonyManager.NETWORK_TYPE_LTE
                ? com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType.LTE
                : com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType._3G;
    }
}
