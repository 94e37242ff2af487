/*
 * Abstract binding for the user directory layout, with no bindable variables. It exposes the
 * layout's views as final fields: two progress bars, the empty, header and message containers, and
 * the user list. Both inflate overloads resolve to inflateInternal with
 * R.layout.fragment_user_directory; the short one uses DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

public abstract class FragmentUserDirectoryBinding extends ViewDataBinding {
  /**
   * A view inside the layout, not the parent ViewGroup that the inflate methods also call root.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar pagingBar;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RecyclerView userList;

  @NonNull
  public final FrameLayout messageContainer;

  /**
   * Stores the views already found, in the order given; the base class gets the component, the
   * root view and the local field count.
   */
  protected FragmentUserDirectoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ProgressBar loadingBar, ProgressBar pagingBar,
      FrameLayout emptyContainer, LinearLayout headerContainer, RecyclerView userList, FrameLayout messageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.loadingBar = loadingBar;
    this.pagingBar = pagingBar;
    this.emptyContainer = emptyContainer;
    this.headerContainer = headerContainer;
    this.userList = userList;
    this.messageContainer = messageContainer;
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only if attachToRoot is true, and returns the
    // matching binding.
    return ViewDataBinding.<FragmentUserDirectoryBinding>inflateInternal(inflater, R.layout.fragment_user_directory, root, attachToRoot, component);
  }
}
