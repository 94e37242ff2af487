/*
 * Abstract base for an icon-and-text item binding; its constructor only forwards the standard
 * binding arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemIconTextBinding extends ViewDataBinding {

    protected ItemIconTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, DsTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
