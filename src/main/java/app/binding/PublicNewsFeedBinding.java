/*
 * Holds typed references to the six views of the public feed screen. A subclass fills them in
 * through the protected constructor, and they are never reassigned. inflate builds
 * fragment_public_feed with the default component and returns the concrete binding, which gives
 * access to the list, the empty state and the progress bar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_public_feed: the public post list, its empty state with sign-in buttons, and
 * the progress bar.
 */
public abstract class PublicNewsFeedBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextButton cancelButton;
  @NonNull
  public final RecyclerView feedList;
  @NonNull
  public final PrimaryButton actionButton;
  @NonNull
  public final LinearLayout emptyContainer;
  @NonNull
  public final DsTextView emptyText;

  /**
   * Arguments are stored in the fields of the same names, in the order given, so the subclass must
   * pass the views in exactly this order.
   */
  protected PublicNewsFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      TextButton cancelButton,
      RecyclerView feedList,
      PrimaryButton actionButton,
      LinearLayout emptyContainer,
      DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
    this.feedList = feedList;
    this.actionButton = actionButton;
    this.emptyContainer = emptyContainer;
    this.emptyText = emptyText;
  }

  /** Inflates fragment_public_feed with the default binding component. */
  @NonNull
  public static PublicNewsFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view joins root or root only supplies layout
    // parameters.
    return ViewDataBinding.<PublicNewsFeedBinding>inflateInternal(inflater, R.layout.fragment_public_feed, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
