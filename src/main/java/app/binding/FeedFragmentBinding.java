/*
 * Abstract binding base for the feed fragment layout. It holds the feed list, two frame containers
 * and a loading bar as final fields that the constructor assigns once. inflate supplies the
 * default DataBindingComponent to inflateWithComponent, which delegates to inflateInternal with
 * the fragment_feed layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

public abstract class FeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final ProgressBar feedLoadingBar;

  @NonNull
  public final FrameLayout feedEmptyContainer;

  /**
   * Each view argument is stored as given. The field count is passed straight to ViewDataBinding.
   */
  protected FeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView feedList, FrameLayout feedContainer, ProgressBar feedLoadingBar,
      FrameLayout feedEmptyContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.feedContainer = feedContainer;
    this.feedLoadingBar = feedLoadingBar;
    this.feedEmptyContainer = feedEmptyContainer;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is forwarded unchanged, and inflateInternal returns the concrete binding it
   * creates for fragment_feed.
   */
  @Deprecated
  @NonNull
  public static FeedFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }
}
