/*
 * Declares an abstract web content binding whose constructor takes an icon, a WebView and a
 * container frame, and which exposes the container as a final field.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView channelIcon, WebView content, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
