/*
 * Abstract data-binding holder for the web browser fragment layout, keeping final references to an
 * icon button, an included footer binding, a loading indicator, a logo and a title. A generated
 * subclass fills these through the protected constructor. The static inflate methods inflate the
 * fragment_ds_web_browser layout through inflateInternal and cast the result to this type. The
 * three-argument form supplies the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.garlevio.enterprise.iamvz.R;

public abstract class DsWebBrowserFragmentBinding extends ViewDataBinding {
    @NonNull
    public final IconButton iconButton;

    @NonNull
    public final FooterBinding footerBinding;

    @NonNull
    public final MultiDotLoadingView loadingView;

    @NonNull
    public final LogoView logoView;

    @NonNull
    public final DsTextView titleView;

    protected DsWebBrowserFragmentBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, IconButton iconButton, FooterBinding footerBinding,
                                          MultiDotLoadingView loadingView, LogoView logoView, DsTextView titleView) {
        // The local field count tells the base class how many observable fields this binding
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);

        this.iconButton = iconButton;
        this.footerBinding = footerBinding;
        this.loadingView = loadingView;
        this.logoView = logoView;
        this.titleView = titleView;
    }

    @NonNull
    public static DsWebBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Callers without a component take the same path as the deprecated overload, with the
        // library default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DsWebBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout's generated binding does not extend
        // this class.
        return (DsWebBrowserFragmentBinding) inflateInternal(inflater, R.layout.fragment_ds_web_browser, root, attachToRoot, component);
    }
}
