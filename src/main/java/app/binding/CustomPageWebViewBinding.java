/*
 * Holds the WebView of the custom page item layout and inflates that layout with data binding. The
 * three-argument inflate fills in DataBindingUtil's default component and forwards to the
 * four-argument form, whose inflateInternal call inflates the layout, attaches it to root when
 * asked and casts the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class CustomPageWebViewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    protected CustomPageWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    @NonNull
    public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Marked deprecated, yet both inflate calls here end in it; a null component is accepted.
     */
    @Deprecated
    @NonNull
    public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CustomPageWebViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_web_view, root, attachToRoot, component);
    }
}
