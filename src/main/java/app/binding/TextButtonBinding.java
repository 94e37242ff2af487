/*
 * Abstract base binding that forwards the component, root and local field count to ViewDataBinding
 * and exposes the right-arrow text view and the link button given to its constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextButtonBinding  extends ViewDataBinding {
    protected TextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView iconRightArrow
        , com.garlevio.android.voicestorm.customviews.DsButton textLink
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconRightArrow = iconRightArrow;
        this.textLink = textLink;
    }
    /**
     * Both view fields are final and are set only by the constructor from its arguments.
     */
    public final @NonNull com.garlevio.dscore.ui.components.DsTextView iconRightArrow;
    public final @NonNull com.garlevio.android.voicestorm.customviews.DsButton textLink;

}
