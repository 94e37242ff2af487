/*
 * Binds the manager broadcast screen: a link button, a container, a RecyclerView list and a footer
 * view. It also holds a bindable count and the owning fragment. inflate passes
 * fragment_manager_broadcast to the data-binding runtime. The subclass it returns implements
 * setCount and setFragment, which push new values to the layout's expressions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ManagerBroadcastFragmentBinding extends ViewDataBinding {
  /**
   * A boxed Integer, so null is a valid value distinct from zero.
   */
  @Bindable
  protected Integer count;

  @Bindable
  protected ManagerBroadcastFragment fragment;

  @NonNull
  public final LinkButton linkButton;

  @NonNull
  public final LinearLayout container;

  /**
   * Exposed so the fragment can attach its adapter and layout manager to the list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View footerView;

  /**
   * The layout's LinearLayout arrives as the linearLayout argument and is exposed under the name
   * container.
   */
  protected ManagerBroadcastFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinkButton linkButton, LinearLayout linearLayout, DsTextView textView,
      ProgressBar progressBar, RecyclerView recyclerView, View footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linkButton = linkButton;
    this.container = linearLayout;
    this.recyclerView = recyclerView;
    this.footerView = footerView;
  }

  public abstract void setCount(@Nullable Integer count);

  public abstract void setFragment(@Nullable ManagerBroadcastFragment fragment);

  @NonNull
  public static ManagerBroadcastFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes along the default binding component, so callers supply only the inflater, the parent
    // and the attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ManagerBroadcastFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_manager_broadcast and returns the binding instance the runtime creates for
    // it.
    return ViewDataBinding.<ManagerBroadcastFragmentBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, component);
  }
}
