package handler;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler: work posted here runs on the UI thread after the current message. */
public final class UiHandlerProvider {
    private static final UiHandlerProvider INSTANCE = new UiHandlerProvider();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UiHandlerProvider() {
    }

    public static UiHandlerProvider getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
