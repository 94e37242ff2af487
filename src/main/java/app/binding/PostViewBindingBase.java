package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_feed, one post of the feed with its menu and bookmark buttons and action bar.
 */
public abstract class PostViewBindingBase extends ViewDataBinding {
  /** The card's menu button (menu_post). */
  @NonNull
  public final View headerContainer;
  @NonNull
  public final PostView postView;
  /** The card's bookmark button (bookmark_post). */
  @NonNull
  public final View footerContainer;
  @NonNull
  public final ItemPostActionsBinding actionBarBinding;

  protected PostViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View headerContainer,
      PostView postView,
      View footerContainer,
      ItemPostActionsBinding actionBarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerContainer = headerContainer;
    this.postView = postView;
    this.footerContainer = footerContainer;
    this.actionBarBinding = actionBarBinding;
  }

  /** Inflates item_feed with the default binding component. */
  @NonNull
  public static PostViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<PostViewBindingBase>inflateInternal(inflater, R.layout.item_feed, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
