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

    /** Stops syncing the web views' cookies for now: what they set so far is written to storage. */
    public static void stop() {
        CookieManager.getInstance().flush();
    }

    /** A CustomWebView added to the parent at full width, or null when the system has no WebView. */
    public static com.garlevio.android.voicestorm.customviews.CustomWebView create(android.view.ViewGroup parent) {
        com.garlevio.android.voicestorm.customviews.CustomWebView webView;
        try {
            webView = new com.garlevio.android.voicestorm.customviews.CustomWebView(parent.getContext());
        } catch (RuntimeException noWebView) {
            return null;
        }
        parent.addView(webView, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    public static com.garlevio.android.voicestorm.customviews.CustomWebView attachWebView(android.view.ViewGroup parent) {
        return create(parent);
    }

    /** Loads HTML (with the app's fonts) into the web view. */
    /** A plain WebView (a custom page's content module): the HTML as it stands. */
    public static void loadHtml(android.webkit.WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public static void loadHtml(com.garlevio.android.voicestorm.customviews.CustomWebView webView, String html) {
        webView.loadStyledData(html == null ? "" : html);
    }

    /** Empties and destroys the web view (a screen going away); nothing for null. */
    public static void destroy(android.webkit.WebView webView) {
        if (webView != null) {
            clean(webView);
            webView.destroy();
        }
    }

    /** Stops the web view and empties it, so it keeps nothing of the page it showed. */
    public static void clean(android.webkit.WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }
}
