/*
 * Holds the views of one comment row and three bindable values: the action listener, a text colour
 * and a tag. CommentItemBindingImpl implements the abstract setters. Each setter stores its value,
 * sets a dirty bit and requests a rebind, so the views change on the next binding pass rather than
 * at once. inflate hands the layout to the data binding library, which builds the concrete binding
 * and fills these final fields through the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_internal_discussion_comment, one comment of an internal discussion: commenter,
 * text, date, like and reply actions; comment is the listener the actions call.
 */
public abstract class CommentItemBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView altText;
  @NonNull
  public final View altTextBorderBottom;
  @NonNull
  public final View altTextBorderTop;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final LinearLayout internalDiscussionUserCommentDateActions;
  @NonNull
  public final DsTextView itemCommentCommenterAndCommentText;
  @NonNull
  public final ImageView itemCommentCommenterImage;
  @NonNull
  public final DsTextView itemCommentDate;
  @NonNull
  public final DsTextView itemCommentDotDate;
  @NonNull
  public final DsTextView itemCommentDotEdited;
  @NonNull
  public final DsTextView itemCommentDotReply;
  @NonNull
  public final DsTextView itemCommentEdited;
  @NonNull
  public final DsTextView showRepliesText;
  /**
   * Receives the like click handler and commentTag during a binding pass, but not the text colour.
   */
  @NonNull
  public final LinearLayout likeButton;
  /**
   * Gets textColor on each pass that applies it, but is given no click handler and no tag.
   */
  @NonNull
  public final DsTextView likeCount;
  @NonNull
  public final ImageButton itemCommentLikeImage;
  @NonNull
  public final ProgressView itemCommentLikeProgressView;
  @NonNull
  public final FrameLayout itemCommentRepliesContainer;
  @NonNull
  public final DsTextView replyText;
  @NonNull
  public final DsTextView unlikeText;
  /**
   * Read by the binding pass, which re-binds four click handlers to it. While it is null, those
   * four views have no click handler.
   */
  @Bindable
  protected CommentActionListener comment;
  /**
   * An ARGB int. The field starts at 0, so a pass that runs before setTextColor colours the four
   * texts with 0, which is fully transparent.
   */
  @Bindable
  protected int textColor;
  /**
   * Set as the view tag of four views on each pass that applies it, replacing whatever tag they
   * held.
   */
  @Bindable
  protected Object commentTag;

  /**
   * The subclass passes 0 for _localFieldCount, since no observable fields are tracked, and hands
   * over each view cast from its mapped slot.
   */
  protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView altText,
      View altTextBorderBottom,
      View altTextBorderTop,
      LinearLayout rootLayout,
      LinearLayout internalDiscussionUserCommentDateActions,
      DsTextView itemCommentCommenterAndCommentText,
      ImageView itemCommentCommenterImage,
      DsTextView itemCommentDate,
      DsTextView itemCommentDotDate,
      DsTextView itemCommentDotEdited,
      DsTextView itemCommentDotReply,
      DsTextView itemCommentEdited,
      DsTextView showRepliesText,
      LinearLayout likeButton,
      DsTextView likeCount,
      ImageButton itemCommentLikeImage,
      ProgressView itemCommentLikeProgressView,
      FrameLayout itemCommentRepliesContainer,
      DsTextView replyText,
      DsTextView unlikeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.altText = altText;
    this.altTextBorderBottom = altTextBorderBottom;
    this.altTextBorderTop = altTextBorderTop;
    this.rootLayout = rootLayout;
    this.internalDiscussionUserCommentDateActions = internalDiscussionUserCommentDateActions;
    this.itemCommentCommenterAndCommentText = itemCommentCommenterAndCommentText;
    this.itemCommentCommenterImage = itemCommentCommenterImage;
    this.itemCommentDate = itemCommentDate;
    this.itemCommentDotDate = itemCommentDotDate;
    this.itemCommentDotEdited = itemCommentDotEdited;
    this.itemCommentDotReply = itemCommentDotReply;
    this.itemCommentEdited = itemCommentEdited;
    this.showRepliesText = showRepliesText;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.itemCommentLikeImage = itemCommentLikeImage;
    this.itemCommentLikeProgressView = itemCommentLikeProgressView;
    this.itemCommentRepliesContainer = itemCommentRepliesContainer;
    this.replyText = replyText;
    this.unlikeText = unlikeText;
  }

  /**
   * Stores the listener and schedules a pass. The views get the new handlers only when that pass
   * runs.
   */
  public abstract void setComment(@Nullable CommentActionListener comment);

  @Nullable
  public CommentActionListener getComment() {
    // Returns the last value stored, even if no pass has applied it yet.
    return comment;
  }

  public abstract void setTextColor(int textColor);

  public abstract void setCommentTag(@Nullable Object commentTag);

  /** Inflates item_internal_discussion_comment with the default binding component. */
  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<CommentItemBinding>inflateInternal(inflater, R.layout.item_internal_discussion_comment, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
