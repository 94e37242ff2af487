package app.util;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Drops what web views kept of the signed-in member: cookies and web storage.
 */
public final class WebViewCleaner {
    public static void clear() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
