/*
 * Holds typed references to the views of a post card layout. A subclass constructor fills them in
 * once by passing each view to the protected constructor. The fields are final and set only there,
 * so the references never change after construction. inflate builds the layout and its concrete
 * binding in one step.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_post, a post card: author, title, content, quick poll, categories and reactions.
 */
public abstract class PostBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout postRootLayout;
  /**
   * This field is not a view. It is the binding of an included author layout, and its own views
   * are reached through it.
   */
  @NonNull
  public final AuthorViewBinding postAuthorView;
  @NonNull
  public final LinearLayout postBottomViewContainer;
  @NonNull
  public final DsTextView postCategories;
  @NonNull
  public final FrameLayout postContentViewContainer;
  @NonNull
  public final LinearLayout postReactionsContainer;
  @NonNull
  public final ImageButton postLock;
  @NonNull
  public final DsTextView postPublishDate;
  @NonNull
  public final QuickPollView postQuickPoll;
  @NonNull
  public final DsTextView postTitle;
  @NonNull
  public final FrameLayout postUpperViewContainer;
  @NonNull
  public final PostView postContentView;
  @NonNull
  public final SocialReactionsView socialReactionsView;

  /**
   * Each argument is stored in the field of the same name. The subclass must pass them in this
   * order, because several arguments share a type and a swap would still compile.
   */
  protected PostBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout postRootLayout,
      AuthorViewBinding postAuthorView,
      LinearLayout postBottomViewContainer,
      DsTextView postCategories,
      FrameLayout postContentViewContainer,
      LinearLayout postReactionsContainer,
      ImageButton postLock,
      DsTextView postPublishDate,
      QuickPollView postQuickPoll,
      DsTextView postTitle,
      FrameLayout postUpperViewContainer,
      PostView postContentView,
      SocialReactionsView socialReactionsView) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.postRootLayout = postRootLayout;
    this.postAuthorView = postAuthorView;
    this.postBottomViewContainer = postBottomViewContainer;
    this.postCategories = postCategories;
    this.postContentViewContainer = postContentViewContainer;
    this.postReactionsContainer = postReactionsContainer;
    this.postLock = postLock;
    this.postPublishDate = postPublishDate;
    this.postQuickPoll = postQuickPoll;
    this.postTitle = postTitle;
    this.postUpperViewContainer = postUpperViewContainer;
    this.postContentView = postContentView;
    this.socialReactionsView = socialReactionsView;
  }

  /** Inflates item_post with the default binding component. */
  @NonNull
  public static PostBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id and the default component select the binding. With attachToRoot true the
    // inflated view is added to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<PostBaseBinding>inflateInternal(inflater, R.layout.item_post, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
