/*
 * Abstract base binding that forwards the component, root and local field count to ViewDataBinding
 * and exposes the one label text view passed in.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding  extends ViewDataBinding {
    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView labelText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }
    public final @NonNull com.garlevio.dscore.ui.components.DsTextView labelText;

}
