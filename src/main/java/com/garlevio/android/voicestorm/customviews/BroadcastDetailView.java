/*
 * Shows one broadcast in detail: sender, sent date, priority, title, body, attachment preview,
 * call-to-action button, documents, and for post-based broadcasts the reactions, live-stream state
 * and scheduled date. onFinishInflate looks up the child views and the attachment binding, so
 * every setter here needs inflation to have finished first. bindBroadcast is the main entry point:
 * it stores the broadcast and then calls the individual setters. Taps on the attachment and the
 * CTA, and reaction picks, are forwarded to the Listener. About a second after binding, a view
 * event is sent for a broadcast that is not yet selected, and its callback marks the broadcast
 * selected.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import app.binding.BroadcastAttachmentBinding;

import analytics.EventDispatcher;

import app.ui.FullScreenChromeClient;
import app.ui.PostFeatures;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

import app.auth.DsApiPersister;

import app.net.AppConfig;

import app.util.AvatarBinder;
import app.util.DateFormatter;
import app.util.Utilities;
import app.util.ViewUtils;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.OnClickReactionListener {
    TextView titleView;
    TextView bodyView;
    Button ctaButton;
    SocialReactionsView reactionsView;
    DocumentsView documentsView;
    TextView streamStatusView;
    TextView liveBadgeView;
    LinearLayout scheduledDateLayout;
    TextView scheduledMonthView;
    TextView scheduledDayView;
    BroadcastAttachmentBinding attachmentBinding;
    DsButton watchLiveButton;

    /**
     * Receives attachment, CTA and reaction events; when null, those taps are ignored.
     */
    Listener listener;
    /**
     * Set by bindBroadcast before anything else, because trackViewDelayed and trackView read it.
     */
    ArticleBroadcast broadcast;

    TextView sentDate;
    TextView actionCompleteText;
    TextView actionCompleteTextAlt;
    ImageView senderImage;
    TextView senderName;
    ViewGroup senderContainer;
    ImageView priorityIcon;

    /**
     * Callback for the BroadcastViewed event; it returns Unit so it can be passed as a Kotlin
     * function. On success the broadcast becomes selected, which stops later trackViewDelayed
     * calls from scheduling another event.
     */
    private kotlin.Unit applyViewedState(Boolean succeeded) {
        broadcast.setSelected(succeeded);
        return kotlin.Unit.INSTANCE;
    }

    private void trackView() {
        // Reads the id when the delayed call runs, so it uses whichever broadcast is stored at
        // that moment.
        EventDispatcher.INSTANCE.onEvent(new BroadcastViewed(broadcast.getBroadcastInfo().id, this::applyViewedState));
    }

    private static void dismissTooltip(SimpleTooltip tooltip) {
        tooltip.dismiss();
    }

    public BroadcastDetailView(Context context) {
        super(context);
    }

    public BroadcastDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void openProfile(DsApiUserOverview sender, View v) {
        ActivityNavigator.openProfile(getContext(), sender.userId);
    }

    /**
     * Hides the separator line when there is media, when forceHide is set, or when the title text
     * is null. forceHide gives INVISIBLE, so the line keeps its space. The other hiding cases give
     * GONE.
     */
    public static void setBroadcastAttachmentLine1(BroadcastAttachmentBinding v, boolean forceHide) {
        MediaSelection media = v.mediaView.getMediaInfo();
        CharSequence titleText = v.titleText.getText();
        if ((media != null && media.hasMedia()) || forceHide || titleText == null) {
            if (forceHide)
                v.attachmentLine.setVisibility(View.INVISIBLE);
            else
                v.attachmentLine.setVisibility(View.GONE);
        } else
            v.attachmentLine.setVisibility(View.VISIBLE);
    }

    /**
     * Same condition as setBroadcastAttachmentLine1, but every hiding case uses GONE.
     */
    public static void setBroadcastAttachmentLine2(BroadcastAttachmentBinding v, boolean forceHide) {
        MediaSelection media = v.mediaView.getMediaInfo();
        CharSequence titleText = v.titleText.getText();
        if ((media != null && media.hasMedia()) || forceHide || titleText == null) {
            v.attachmentLine.setVisibility(View.GONE);
        } else
            v.attachmentLine.setVisibility(View.VISIBLE);
    }


    /**
     * Makes the view visible before the switch, so a view that an earlier Normal call hid shows
     * again on reuse.
     */
    public static void setPriority(@NonNull TextView textView, DsApiEnums.UserNotificationPriorityEnum priority) {
        final Context context = textView.getContext();
        textView.setVisibility(View.VISIBLE);
        // The label is read from a string array by the enum ordinal, so the array order must match
        // the enum's declaration order.
        textView.setText(context.getResources().getStringArray(R.array.notification_priority)[priority.ordinal()]);
        switch (priority) {
            case Low:
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                // The background drawable is looked up by name, built from the lowercased enum
                // name; Low looks up "bg_priority_low".
                textView.setBackgroundResource(Utilities.getResourceId(context, "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
                break;
            case Normal:
                // Normal priority shows no label at all.
                textView.setVisibility(View.GONE);
                break;
            default:
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setBackgroundResource(Utilities.getResourceId(context, "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
                break;
        }
    }

    private void setScheduledDate(DsApiPost post) {
        // Layouts without the scheduled-date views skip this step entirely.
        if (scheduledMonthView == null || scheduledDayView == null)
            return;
        if (post == null || post.eventStartDate == null) {
            scheduledDateLayout.setVisibility(View.GONE);
            return;
        }
        // The formatted date is split on spaces: the first token goes to the month view and the
        // second to the day view.
        String[] dateObj = DateFormatter.DateTimeFormat.formatDateTime(post.eventStartDate).split(" ");
        ViewUtils.setTextOrGone(scheduledMonthView, dateObj[0]);
        scheduledMonthView.setTextColor(VoiceStormApp.appContext.getThemeColor());
        ViewUtils.setTextOrGone(scheduledDayView, dateObj[1]);
        scheduledDateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReactionSelected(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reaction) {
        // Forwards the pick with this detail view as the source instead of the inner reactions
        // view.
        if (listener != null)
            listener.onReactionSelected(this, reaction);
    }

    public void bindBroadcast(ArticleBroadcast broadcast, MediaSelection media) {
        setBroadcast(broadcast);
        // media must not be null, because setAttachmentView calls hasMedia on it.
        setAttachmentView(media, broadcast.getTitle(), broadcast.getSubtitle(), broadcast);
        setSenderInfo(broadcast.getSenderInfo());
        setSentDate(broadcast.getBroadcastInfo().sentDate.getTime());
        setBroadcastPriority(broadcast.getBroadcastInfo().getPriority());
        setBroadcastTitle(broadcast.getHeadline());
        setBroadcastDescription(broadcast.getMessageText());
        setCallToActionButton(broadcast);
        setDocumentsView(broadcast.getBroadcastInfo().documents);
        // Post broadcasts replace the attachment setup with the post's own and add reactions,
        // stream state and schedule. They also hide the sent date that was set just above.
        if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            ArticleBroadcast.PostArticleBroadcast postArticle = (ArticleBroadcast.PostArticleBroadcast)broadcast;
            setPostAttachmentView(postArticle);
            setReactions(postArticle.getPost());
            setLiveStreamState(postArticle.getPost());
            setScheduledDate(postArticle.getPost());
            setSentDate(null);
        } else {
            // Other broadcasts that carry an image open it in the pinch-to-zoom screen straight
            // away, and their reactions are bound with no post.
            if (media.imageInfo != null) {
                openImage(media.imageInfo);
                setReactions(null);
            }
        }
        trackViewDelayed();
    }

    public void setCtaEnabled(boolean state) {
        ctaButton.setEnabled(state);
    }

    public void openImage(DsApiImageInfo imageInfo) {
        PinchToZoomActivity.openPinchToZoom(attachmentBinding.mediaView, imageInfo.url);
    }

    public void trackViewDelayed() {
        // A broadcast that is already selected sends no view event. Otherwise trackView runs after
        // 1000 ms on this view's message queue.
        if (!broadcast.isSelected())
            postDelayed(this::trackView, 1000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.broadcast_attachment_view_root:
            case R.id.view_media_image:
            // The root, image and web-video cases fall through to the preview case, so all of them
            // report onAttachmentClick.
            case R.id.view_media_web_video:
                // video media handles its own taps
                if (v.getId() == R.id.view_media_web_video
                        && attachmentBinding.mediaView.getMediaInfo().isVideo())
                    break;
            case R.id.broadcast_attachment_preview:
                if (listener != null)
                    listener.onAttachmentClick(this);
                break;
            case R.id.broadcast_cta:
                // The button is disabled during the callback and enabled again only when a
                // listener handled it. With no listener it stays disabled.
                ctaButton.setEnabled(false);
                if (listener != null) {
                    listener.onCtaClick(this);
                    ctaButton.setEnabled(true);
                }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        senderContainer = (ViewGroup)findViewById(R.id.broadcast_sender);
        senderImage = (ImageView)findViewById(R.id.broadcast_sender_image);
        senderName = (TextView)findViewById(R.id.broadcast_sender_name);
        sentDate = (TextView)findViewById(R.id.broadcast_sent_date);
        priorityIcon = findViewById(R.id.broadcast_priority_icon);
        actionCompleteText = (TextView) findViewById(R.id.broadcast_action_complete_text);
        actionCompleteTextAlt = (TextView) findViewById(R.id.broadcast_action_complete_text_alt);
        streamStatusView = (TextView) findViewById(R.id.broadcast_attachment_stream_status);
        liveBadgeView = (TextView) findViewById(R.id.broadcast_attachment_live_stream_badge);
        scheduledDateLayout = (LinearLayout) findViewById(R.id.livestream_scheduled_date);
        scheduledDayView = (TextView) findViewById(R.id.livestream_scheduled_day);
        scheduledMonthView = (TextView) findViewById(R.id.livestream_scheduled_month);
        watchLiveButton = (DsButton) findViewById(R.id.broadcast_view_watch_live_button);
        titleView = (TextView) findViewById(R.id.broadcast_title);
        bodyView = (TextView) findViewById(R.id.broadcast_body);
        ctaButton = (Button) findViewById(R.id.broadcast_cta);
        documentsView = (DocumentsView) findViewById(R.id.documents_view);
        reactionsView = (SocialReactionsView) findViewById(R.id.social_reactions_view);
        // In the layout editor the attachment binding is never created, so attachmentBinding stays
        // null there.
        if (!isInEditMode())
            attachmentBinding = BroadcastAttachmentBinding.bind(findViewById(R.id.broadcast_attachment_view_root));
    }

    public void setAttachmentView(MediaSelection media, CharSequence titleText, CharSequence extraInfoText, Object tag) {
        // With no media, no title and no extra text, the whole attachment block is hidden and no
        // click listeners are attached.
        if (!media.hasMedia() && TextUtils.isEmpty(titleText) && TextUtils.isEmpty(extraInfoText)) {
            attachmentBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        attachmentBinding.getRoot().setVisibility(View.VISIBLE);
        attachmentBinding.mediaView.setMediaInfo(media);
        ViewUtils.setTextOrGone(attachmentBinding.extraInfoText, extraInfoText);
        ViewUtils.setTextOrGone(attachmentBinding.titleText, titleText);
        // The tag lets click handlers find the bound object from the tapped view.
        attachmentBinding.rootContainer.setTag(tag);
        attachmentBinding.rootContainer.setOnClickListener(this);
        attachmentBinding.mediaView.setOnClickListener(this);
        // Runs after the title text is set, because both line helpers read it.
        setBroadcastAttachmentLine1(attachmentBinding, false);
        setBroadcastAttachmentLine2(attachmentBinding, false);
    }

    public void setBroadcast(ArticleBroadcast broadcast) {
        this.broadcast = broadcast;
    }


    public void setBroadcastDescription(CharSequence description) {
        ViewUtils.setTextOrGone(bodyView, description);
    }

    public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
        Drawable priorityDrawable = Utilities.getPriorityIcon(getContext(), priority);
        priorityIcon.setImageDrawable(priorityDrawable);
        priorityIcon.setVisibility(priorityDrawable != null ? View.VISIBLE : View.GONE);
    }

    public void setBroadcastTitle(CharSequence title) {
        ViewUtils.setTextOrGone(titleView, title);
    }

    public void setCallToActionButton(ArticleBroadcast broadcast) {
        // The broadcast is stored as the button's tag for click handlers.
        ctaButton.setTag(broadcast);
        ViewUtils.setTextOrGone(ctaButton, broadcast.getActionText());
        ctaButton.setOnClickListener(this);
        ViewUtils.setTextOrGone(actionCompleteText, broadcast.getReadConfirmationText());
        // A survey counts as done when it is finished, or when the user completed it and it cannot
        // be edited afterwards. In that case the completion text is shown, the CTA is hidden, and
        // the tooltip step is skipped.
        if (broadcast instanceof ArticleBroadcast.ArticleBroadcastSurvey) {
            ArticleBroadcast.ArticleBroadcastSurvey survey = (ArticleBroadcast.ArticleBroadcastSurvey)broadcast;
            if (survey.getSurvey().getStatus() == DsApiEnums.SurveyStatusEnum.Finished
                    || (survey.getSurvey().userCompleteDate != null && !survey.getSurvey().settings.isEditableAfterComplete)) {
                ViewUtils.setTextOrGone(actionCompleteTextAlt, survey.getCompletionText());
                ctaButton.setVisibility(View.GONE);
                return;
            }
        }
        // The CTA is shown only when setTextOrGone left it with non-empty action text.
        if (!TextUtils.isEmpty(ctaButton.getText())) {
            ctaButton.setVisibility(View.VISIBLE);
            // tryMarkShown is evaluated first, so it is called even for broadcasts that need no
            // read confirmation.
            if (DsApiPersister.tryMarkShown(getContext(), "tooltip_id_broadcast_acknowledge") && broadcast.needsReadConfirmation()) {
                SimpleTooltip tooltip = new SimpleTooltip.Builder(getContext())
                        .anchorView(ctaButton)
                        .contentView(R.layout.tooltip_layout, R.id.tooltip_text)
                        .text(R.string.tool_tip_broadcast_acknowledge)
                        .gravity(Gravity.TOP)
                        .dismissOnOutsideTouch(false)
                        .transparentOverlay(true)
                        .animated(false)
                        .build();

                tooltip.show();
                // The acknowledge tooltip is dismissed 3000 ms after it is shown.
                ctaButton.postDelayed(() -> dismissTooltip(tooltip), 3000);
            }
        } else {
            ctaButton.setVisibility(View.GONE);
        }
    }

    public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
        documentsView.setEventListener(listener);
    }

    public void setDocumentsView(List<DsApiDocumentInfo> documents) {
        documentsView.setDocuments(documents);
    }

    public void setEventListener(Listener listener) {
        this.listener = listener;
    }

    public void setLiveStreamState(DsApiPost post) {
        // The status view, the badge view and the watch button may be absent from the layout. post
        // must not be null, because its stream state is read below.
        ViewUtils.setTextOrGone(streamStatusView, PostFeatures.streamStatusText(getContext(), post));
        ViewUtils.setTextOrGone(liveBadgeView, PostFeatures.liveBadgeText(getContext(), post));
        if (liveBadgeView != null)
            liveBadgeView.setBackgroundColor(PostFeatures.liveBadgeColor(getContext(), post));
        ViewUtils.setTextOrGone(watchLiveButton, getContext().getString(R.string.watch_live_button));
        if (watchLiveButton != null)
            watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by bindBroadcast after setAttachmentView, so the media and title it checks are
     * already in place.
     */
    public void setPostAttachmentView(final ArticleBroadcast.PostArticleBroadcast postArticle) {
        if (postArticle == null) {
            attachmentBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        attachmentBinding.getRoot().setVisibility(View.VISIBLE);
        // Posts from hidden providers force the separator lines to be hidden.
        boolean forceHide = PostFeatures.isHiddenProvider(postArticle.getPost().provider);
        setBroadcastAttachmentLine1(attachmentBinding, forceHide);
        setBroadcastAttachmentLine2(attachmentBinding, forceHide);
        AuthorView authorView = attachmentBinding.getRoot().findViewById(R.id.author_view);
        authorView.bindAuthor(postArticle.getPost().author, postArticle.getPost().provider);
        // Full-screen web content is moved into a separate full-screen activity keyed by the post
        // id. Returning true tells the client that the custom view was handled.
        attachmentBinding.mediaView.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
            @Override
            public boolean allowCustomView(View v) {
                MediaView.openFullscreen(getContext(), attachmentBinding.mediaView, v, postArticle.getPost().postId);
                return true;
            }

            @Override
            public void onExitFullScreen(View v) {
                FullscreenWebViewActivity.finishIfOpen();
            }
        });
        // publishDate must not be null.
        attachmentBinding.publishDateText.setText(DateFormatter.formatDate(getContext(), postArticle.getPost().publishDate.getTime()));
    }

    public void setReactions(DsApiPost post) {
        // Layouts without a reactions view skip this.
        if (reactionsView != null) {
            reactionsView.setPost(post);
            reactionsView.setOnClickReactionListener(this);
        }
    }

    public void setSenderInfo(@Nullable DsApiUserOverview sender) {
        // For the current user, the avatar is cleared and the sphere's name is shown instead. No
        // profile click listener is attached.
        if (Notification.isCurrentUser(sender)) {
            AvatarBinder.clear(senderImage);
            senderName.setText(AppConfig.getInstance().getSphere().translatedName);
        } else {
            AvatarBinder.bind(senderImage, sender);
            // The name is shown disabled for inactive senders. Tapping the sender container opens
            // that user's profile.
            senderName.setEnabled(sender.isActive);
            senderName.setText(app.net.ApiLogger.formatUserName(getContext(), sender));
            senderContainer.setOnClickListener(v -> openProfile(sender, v));
        }
    }

    public void setSentDate(Long dateTime) {
        // A null value hides the date; bindBroadcast passes null for post broadcasts.
        if (dateTime == null) {
            sentDate.setVisibility(GONE);
        } else {
            sentDate.setText(DateFormatter.formatDate(getContext(), dateTime));
            sentDate.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds attachment and CTA callbacks on top of the inherited reaction callback; each one
     * receives this detail view.
     */
    public interface Listener extends PostView.PostReactionListener {
        void onAttachmentClick(View v);
        void onCtaClick(View v);
    }
}
