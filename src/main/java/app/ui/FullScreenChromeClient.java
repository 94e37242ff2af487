/*
 * Tracks the full-screen custom view a WebView shows, and lets a listener veto it or react when it
 * closes. Only FrameLayout views are recorded, and onHideCustomView notifies the listener once and
 * then forgets the view.
 */
package app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullScreenChromeClient extends WebChromeClient {

    private FullScreenListener listener;
    private View customView;

    public void setListener(final FullScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (view instanceof FrameLayout) {
            customView = view;
            if (listener != null) {
                // A false answer hides the view at once through the callback; the view stays
                // recorded until onHideCustomView runs.
                if (!listener.allowCustomView(view)) {
                    callback.onCustomViewHidden();
                }
            }
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (customView != null) {
            if (listener != null) {
                listener.onExitFullScreen(customView);
            }
            customView = null;
        }
    }

    public interface FullScreenListener {

        boolean allowCustomView(final View view);

        void onExitFullScreen(final View view);
    }

}
