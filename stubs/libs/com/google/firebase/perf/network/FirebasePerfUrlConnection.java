// Stand-in for Firebase Performance (firebase-perf, not served): instrument() hands the connection back unchanged; nothing is measured or sent.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
