package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Opens pages in a browser custom tab. bind() connects to the browser's custom tabs service; the
 * TabCallback (optional) hears when the service is ready and when the tab is shown, hidden or its
 * navigation stops.
 */
public class CustomTabHelper {
    private static final String TAG = "CustomTabHelper";

    /** Tab events of a bound helper, delivered on the main thread. */
    public interface TabCallback {
        /** The service is connected: launch the tab now if one is wanted. */
        void launchTabIfNeeded();

        /** The tab was hidden: leave the screen that opened it. */
        void popLoginNavigation();

        void onTabOpened();

        void onTabDismissed();

        /** The connection to the browser ended. */
        void onTabClosed();

        void onNavigationCancelled();
    }

    @Nullable
    private final TabCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;

    public CustomTabHelper(@Nullable TabCallback callback) {
        this.callback = callback;
    }

    /** Opens url in a custom tab of the default browser, from the application context. */
    public static void openUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return;
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.launchUrl(VoiceStormApp.appContext, Uri.parse(url));
        } catch (RuntimeException e) {
            Log.w(TAG, "openUrl: " + url, e);
        }
    }

    public static void launch(@Nullable String url) {
        openUrl(url);
    }

    /** The browser package that supports custom tabs, or null. */
    @Nullable
    public String getPackageName(@NonNull Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }

    /** Whether a browser on the device supports custom tabs. */
    public boolean isAvailable(@NonNull Context context) {
        return getPackageName(context) != null;
    }

    /** Whether the helper is connected to the browser's service. */
    public boolean isAvailable() {
        return client != null;
    }

    /** Connects to the browser's custom tabs service; false when there is none. */
    public boolean bind(@Nullable Context context) {
        String pkg = context != null ? getPackageName(context) : null;
        if (pkg == null) return false;
        if (connection != null) return true;
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient c) {
                client = c;
                client.warmup(0L);
                session = client.newSession(new CustomTabsCallback() {
                    @Override
                    public void onNavigationEvent(int event, @Nullable Bundle extras) {
                        main.post(() -> onTabEvent(event));
                    }
                });
                if (callback != null) callback.launchTabIfNeeded();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
                if (callback != null) callback.onTabClosed();
            }
        };
        boolean bound = CustomTabsClient.bindCustomTabsService(context, pkg, connection);
        if (!bound) connection = null;
        return bound;
    }

    public boolean bindCustomTabsService(@Nullable Context context) {
        return bind(context);
    }

    public void unbind(@Nullable Context context) {
        if (connection != null && context != null) {
            context.unbindService(connection);
        }
        connection = null;
        client = null;
        session = null;
    }

    private void onTabEvent(int event) {
        if (callback == null) return;
        switch (event) {
            case CustomTabsCallback.TAB_SHOWN:
                callback.onTabOpened();
                break;
            case CustomTabsCallback.TAB_HIDDEN:
                callback.onTabDismissed();
                callback.popLoginNavigation();
                break;
            case CustomTabsCallback.NAVIGATION_ABORTED:
            case CustomTabsCallback.NAVIGATION_FAILED:
                callback.onNavigationCancelled();
                break;
            default:
                break;
        }
    }

    /** A builder for a tab in the bound session (or a plain one). */
    public CustomTabsIntent.Builder createIntentBuilder() {
        return session != null ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
    }

    public CustomTabsIntent.Builder getBuilder() {
        return createIntentBuilder();
    }

    public CustomTabsIntent.Builder getIntentBuilder() {
        return createIntentBuilder();
    }

    /** Opens url in the tab, with the given intent flags. */
    public void launchUrl(Context context, CustomTabsIntent intent, @Nullable String url, int flags) {
        if (TextUtils.isEmpty(url)) return;
        intent.intent.addFlags(flags);
        intent.launchUrl(context, Uri.parse(url));
    }

    public void launchUrl(Context context, CustomTabsIntent intent, @Nullable String url) {
        launchUrl(context, intent, url, 0);
    }

    public void openCustomTab(Context context, CustomTabsIntent intent, @Nullable String url) {
        launchUrl(context, intent, url, 0);
    }
}
