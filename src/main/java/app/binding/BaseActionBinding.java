/*
 * Abstract base for an action layout binding; it passes the component, root and local field count
 * to ViewDataBinding and exposes the primary button.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseActionBinding extends ViewDataBinding {
    protected BaseActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView actionIcon
        , com.garlevio.dscore.ui.components.DsTextView actionTitle
        , com.garlevio.android.voicestorm.customviews.DsButton primaryButton
        , com.garlevio.android.voicestorm.customviews.DsButton secondaryButton
        , com.garlevio.dscore.ui.components.DsTextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
    }

    /**
     * Set once in the constructor from the caller's view, so callers must pass a non-null button.
     */
    public final @NonNull com.garlevio.android.voicestorm.customviews.DsButton primaryButton;
}
