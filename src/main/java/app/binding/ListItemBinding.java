/*
 * Declares an abstract list item binding whose constructor forwards the component, root view and
 * local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ListItemBinding extends ViewDataBinding {
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView chevron, DsTextView title, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
