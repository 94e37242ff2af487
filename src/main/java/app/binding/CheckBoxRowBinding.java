/*
 * Abstract base for a checkbox row binding; its constructor forwards only the binding component,
 * root view and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding {
    protected CheckBoxRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView checkboxLabel
        , android.widget.CheckBox checkboxSwitch
        , com.garlevio.dscore.ui.components.DsTextView rowSubtitle
        , android.widget.ImageView rowTypeIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
