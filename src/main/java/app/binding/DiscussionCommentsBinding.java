/*
 * Abstract binding base for the discussion comments layout. It exposes the comment list, the empty
 * text and two progress bars as final fields that the constructor sets once. Both inflate methods
 * end in inflateInternal with the controller_view_discussion_comments layout, and the
 * three-argument form supplies the default DataBindingComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class DiscussionCommentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar pageLoadingBar;

  /**
   * Subclasses pass views already located in the inflated hierarchy. The field count goes to
   * ViewDataBinding unchanged.
   */
  protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentList, DsTextView emptyText, ProgressBar loadingBar,
      ProgressBar pageLoadingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentList = commentList;
    this.emptyText = emptyText;
    this.loadingBar = loadingBar;
    this.pageLoadingBar = pageLoadingBar;
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is forwarded as given, and inflateInternal chooses the concrete binding to
   * return for this layout resource.
   */
  @Deprecated
  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiscussionCommentsBinding>inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, component);
  }
}
