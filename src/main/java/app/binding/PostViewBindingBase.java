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
 * Binding of item_feed, one post of the feed with its header, footer and action bar.
 */
public abstract class PostViewBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout headerContainer;
  @NonNull
  public final PostView postView;
  @NonNull
  public final FrameLayout footerContainer;
  @NonNull
  public final ItemPostActionsBinding actionBarBinding;

  protected PostViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout headerContainer,
      PostView postView,
      FrameLayout footerContainer,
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
