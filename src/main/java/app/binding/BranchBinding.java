/*
 * Exposes the container, title and message views of item_branch as final fields with no bindable
 * variables, so callers set the texts themselves. inflate delegates to
 * ViewDataBinding.inflateInternal with the default component, and the subclass the runtime creates
 * passes the found views to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_branch, a title and a message.
 */
public abstract class BranchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout branchContainer;
  @NonNull
  public final DsTextView branchMessage;
  @NonNull
  public final DsTextView branchTitle;

  protected BranchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout branchContainer,
      DsTextView branchMessage,
      DsTextView branchTitle) {
    // branchMessage comes before branchTitle in the parameters. Both are DsTextView, so swapping
    // them in a subclass compiles but shows the text in the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.branchContainer = branchContainer;
    this.branchMessage = branchMessage;
    this.branchTitle = branchTitle;
  }

  /** Inflates item_branch with the default binding component. */
  @NonNull
  public static BranchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<BranchBinding>inflateInternal(inflater, R.layout.item_branch, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
