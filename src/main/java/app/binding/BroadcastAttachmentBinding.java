/*
 * Holds typed references to the views of a broadcast attachment layout whose root is a
 * LinearLayout. The static bind method looks up each required child by resource id, in a fixed
 * order. If every child is found, it passes them all to the private constructor. If any child is
 * missing, the lookup stops at the first absent id and throws a NullPointerException that names
 * that id. The author view is bound through its own AuthorViewBinding, but only some of the found
 * views are kept as fields for callers.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public final class BroadcastAttachmentBinding implements ViewBinding {
  /**
   * Same object as rootContainer: both are the rootView passed to bind, cast to LinearLayout.
   */
  @NonNull private final LinearLayout rootLayout;

  @NonNull public final DsTextView extraInfoText;

  @NonNull public final View attachmentLine;

  @NonNull public final DsTextView liveStreamBadge;

  @NonNull public final MediaView mediaView;

  @NonNull public final LinearLayout rootContainer;

  @NonNull public final DsTextView streamStatusText;

  @NonNull public final DsTextView titleText;

  @NonNull public final DsButton watchLiveButton;

  @NonNull public final LinearLayout scheduledDateLayout;

  @NonNull public final DsTextView scheduledDayText;

  @NonNull public final DsTextView scheduledMonthText;

  @NonNull public final DsTextView publishDateText;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private BroadcastAttachmentBinding(@NonNull LinearLayout rootLayout,
      @NonNull AuthorViewBinding authorView, @NonNull DsTextView extraInfoText,
      @NonNull View attachmentLine, @NonNull View attachmentLine2,
      @NonNull DsTextView liveStreamBadge, @NonNull MediaView mediaView,
      @NonNull LinearLayout rootContainer, @NonNull DsTextView streamStatusText,
      @NonNull DsTextView titleText, @NonNull DsButton watchLiveButton,
      @NonNull LinearLayout scheduledDateLayout, @NonNull DsTextView scheduledDayText,
      @NonNull DsTextView scheduledMonthText, @NonNull DsTextView publishDateText,
      @NonNull SocialReactionsView socialReactionsView) {
    // authorView, attachmentLine2 and socialReactionsView are required but not kept
    this.rootLayout = rootLayout;
    this.extraInfoText = extraInfoText;
    this.attachmentLine = attachmentLine;
    this.liveStreamBadge = liveStreamBadge;
    this.mediaView = mediaView;
    this.rootContainer = rootContainer;
    this.streamStatusText = streamStatusText;
    this.titleText = titleText;
    this.watchLiveButton = watchLiveButton;
    this.scheduledDateLayout = scheduledDateLayout;
    this.scheduledDayText = scheduledDayText;
    this.scheduledMonthText = scheduledMonthText;
    this.publishDateText = publishDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, not a child found by id.
    return rootLayout;
  }

  @NonNull
  public static BroadcastAttachmentBinding bind(@NonNull View rootView) {
    // Set to each resource id just before it is looked up, so after a break it holds the id of the
    // first view that was not found.
    int id;
    // Every break leaves this labeled block, skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.author_view;
      View authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }
      // Binds the author view's own children; that bind can fail for a child missing inside
      // authorView even though authorView itself was found.
      AuthorViewBinding binding_authorView = AuthorViewBinding.bind(authorView);

      id = R.id.broadcast_attachment_extra_info;
      DsTextView extraInfoText = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoText == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line;
      View attachmentLine = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLine == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line2;
      View attachmentLine2 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLine2 == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_live_stream_badge;
      DsTextView liveStreamBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamBadge == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_media;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      // Cast of the root itself, not a lookup, so it can never take the missing-id path; a root
      // that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.broadcast_attachment_stream_status;
      DsTextView streamStatusText = ViewBindings.findChildViewById(rootView, id);
      if (streamStatusText == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.broadcast_view_watch_live_button;
      DsButton watchLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (watchLiveButton == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_date;
      LinearLayout scheduledDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduledDateLayout == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_day;
      DsTextView scheduledDayText = ViewBindings.findChildViewById(rootView, id);
      if (scheduledDayText == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_month;
      DsTextView scheduledMonthText = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMonthText == null) {
        break missingId;
      }

      id = R.id.post_publish_date;
      DsTextView publishDateText = ViewBindings.findChildViewById(rootView, id);
      if (publishDateText == null) {
        break missingId;
      }

      id = R.id.social_reactions_view;
      SocialReactionsView socialReactionsView = ViewBindings.findChildViewById(rootView, id);
      if (socialReactionsView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new BroadcastAttachmentBinding((LinearLayout) rootView, binding_authorView,
          extraInfoText, attachmentLine, attachmentLine2, liveStreamBadge, mediaView, rootContainer,
          streamStatusText, titleText, watchLiveButton, scheduledDateLayout, scheduledDayText,
          scheduledMonthText, publishDateText, socialReactionsView);
    }
    // getResourceName gives the full "package:type/entry" form; if the title view is absent, for
    // example, the message ends with the entry name broadcast_attachment_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
