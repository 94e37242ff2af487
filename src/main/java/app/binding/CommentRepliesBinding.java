/*
 * Holds the views of a replies screen inside a FrameLayout root: the parent comment row, a list of
 * replies, a loading indicator and a control for showing earlier comments. The fields are final
 * and are set once by the constructor, which the generated subclass calls after mapping the
 * layout. inflate goes through the data binding library to build that subclass.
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

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_comment_replies: the parent comment (an included comment row) and its replies.
 */
public abstract class CommentRepliesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentReplyList;
  @NonNull
  public final ProgressBar commentReplyLoading;
  @NonNull
  public final FrameLayout rootLayout;
  /**
   * An included binding, so the parent comment row is filled through its own setters. This class
   * declares no bindable variable of its own.
   */
  @NonNull
  public final CommentItemBinding comment;
  @NonNull
  public final DsTextView showEarlierCommentView;
  @NonNull
  public final LinearLayout showEarlierCommentViewContainer;

  protected CommentRepliesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentReplyList,
      ProgressBar commentReplyLoading,
      FrameLayout rootLayout,
      CommentItemBinding comment,
      DsTextView showEarlierCommentView,
      LinearLayout showEarlierCommentViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentReplyList = commentReplyList;
    this.commentReplyLoading = commentReplyLoading;
    this.rootLayout = rootLayout;
    this.comment = comment;
    this.showEarlierCommentView = showEarlierCommentView;
    this.showEarlierCommentViewContainer = showEarlierCommentViewContainer;
  }

  /** Inflates fragment_comment_replies with the default binding component. */
  @NonNull
  public static CommentRepliesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<CommentRepliesBinding>inflateInternal(inflater, R.layout.fragment_comment_replies, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
