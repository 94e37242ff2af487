/*
 * Shows the report screen for one sent broadcast: sender, sent date, the first attached post or
 * the attached images, documents, and rows of recipient statistics. The broadcast id comes from
 * the fragment arguments in onCreate. Details are fetched through BroadcastComposeTaskFragment,
 * stored in PostRepository by onBroadcastDetails, and then read back from the repository by
 * bindBroadcastDetails, so the repository is the single source the view binds from.
 * bindBroadcastDetails also sets hasRecipients, which decides whether openStats does anything. The
 * static binding adapters and formatters are used by the layout binding and do not touch fragment
 * state.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import app.binding.BroadcastAttachmentBinding;
import binding.ManagerBroadcastReportBinding;
import app.binding.TextOnlyBindingBase;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;
import app.ui.PostRepository;
import app.util.AvatarBinder;
import app.util.DateFormatter;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import livestream.LiveStreamHandler;
import analytics.EventDispatcher;

import java.util.Date;
import java.util.List;

public class ManagerBroadcastReportFragment extends ProgressFragment implements DocumentsView.DocumentEventListener, PostRepository.PostObserver {
    /**
     * Key that callers can use to find this fragment in a FragmentManager; it is built from the
     * class name.
     */
    public static final String fragmentTag = ManagerBroadcastReportFragment.class.getName() + ".FRAGMENT_TAG";
    private ManagerBroadcastReportBinding binding;
    /**
     * Zero means no id was passed in the arguments; onCreateView then returns no view at all.
     */
    private long broadcastId;
    /**
     * Set on every bind to true only when the total is positive and at least one recipient id
     * exists; openStats checks it.
     */
    private boolean hasRecipients;
    /**
     * Starts at zero, so the first pull-to-refresh always passes the one-minute throttle in
     * onRefresh.
     */
    private long lastRefreshTime;
    /**
     * Created only when a live-stream post is clicked; until then onActivityResult passes every
     * result straight to the superclass.
     */
    private LiveStreamHandler liveStreamHelper;

    /**
     * The observer and document callbacks below do nothing, so post changes reach this screen only
     * through refreshBroadcastDetails and bindBroadcastDetails.
     */
    @Override
    public void onSurveyResultsUpdated(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {}

    @Override
    public void onPostChanged(@NonNull DsApiPost post) { }

    @Override
    public void onPostDeleted(@NonNull DsApiPost post) { }

    @Override
    public void onRequestError(DsApiResponse response, int requestCode, Object tag) {}

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int action, Object... args) {}

    public void onPostsChanged() {}

    @Override
    public void onDocumentsUpdated(DocumentsView documentsView) { }

    public void onClick(View view) {}

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Must run before onCreateView, which depends on this id.
        broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId", 0L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        // With no broadcast id there is nothing to show, and binding stays null; dispatchMediaHint
        // checks for that.
        if (broadcastId == 0)
            return null;

        binding = ManagerBroadcastReportBinding.inflate(inflater, container, false);
        binding.setListener(this);
        // If the repository reports a refresh in progress for this id, the spinner is shown and a
        // new request is started; otherwise the cached details are bound at once without a network
        // call.
        if (PostRepository.isRefreshing(broadcastId)) {
            binding.swipeRefreshLayout.setRefreshing(true);
            refreshBroadcastDetails();
        } else {
            bindBroadcastDetails();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the observer that bindBroadcastDetails registered for the first post.
        PostRepository.removeObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchMediaHint(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Refreshes at most once a minute
        if (System.currentTimeMillis() - lastRefreshTime < 60000L) {
            binding.swipeRefreshLayout.setRefreshing(false);
        } else
            refreshBroadcastDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchMediaHint(View.VISIBLE);
    }

    /**
     * Builds a recipient description with divisions on the first line and the org hierarchy on a
     * second line. The first division goes through a format string and later ones are appended
     * after ", "; divisions are skipped entirely when the divisions setting is off.
     */
    public String buildRecipientsSummary(List<DsApiDivision> divisions, String orgHierarchy, DsApiEnums.OrganizationalSearchTypeEnum type) {
        StringBuilder sb = new StringBuilder();

        if (divisions != null && AppConfig.getInstance().getSettings().enableDivisions) {
            for (DsApiDivision division : divisions) {
                if (sb.length() > 0) {
                    sb.append(", ");
                    sb.append(division.name);
                } else {
                    sb.append(getResources().getString(R.string.broadcast_recipient_division_format, division.name));
                }
            }
        }

        if (orgHierarchy != null && type != null) {
            // Adds a line break only when division text came before, so the result never starts
            // with an empty line.
            if (!TextUtils.isEmpty(sb.toString()))
                sb.append("\n");

            String[] searchStrings = getResources().getStringArray(R.array.org_hierarchy_type);
            // Relies on the string array having one entry per enum constant, in declaration order.
            String orgHierarchyType = searchStrings[type.ordinal()];
            sb.append(
                    getResources().getString(R.string.broadcast_recipient_org_hierarchy, orgHierarchy, orgHierarchyType));
        }

        return sb.toString();
    }

    /**
     * Hides the documents header and hands the list to the documents view.
     */
    public void bindDocuments(DsApiBroadcastDetails details) {
        binding.documentsHeader.setVisibility(View.GONE);
        binding.documentsView.setDocuments(details.documents);
    }

    public void openPost(String postId) {
        // Sends the post id and broadcast id, plus this report as the home-up destination, to the
        // full post view.
        Bundle extra = BundleBuilder.of().
                putString("com.garlevio.android.voicestorm.PostId", postId).
                putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId).
                putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.ManagerBroadcastReport.toString()).
                getBundle();
        ActivityNavigator.open(getContext(), ActivityNavigator.Destination.ViewPostFull, extra);
    }

    public void openStats() {
        // Without recipients there are no stats to open, so the click is ignored.
        if (hasRecipients) {
            Bundle extra = BundleBuilder.of().
                    putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId).
                    getBundle();
            ActivityNavigator.open(getContext(), ActivityNavigator.Destination.ManagerBroadcastReportStats, extra);
        }
    }

    @CallbackKeep
    private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
        if (ApiLogger.isSuccess(response)) {
            // Stores before binding because bindBroadcastDetails reads from the repository, not
            // from the response.
            PostRepository.putBroadcastDetails(response.result);
            bindBroadcastDetails();
        } else {
            // On failure the error handler gets a callback that points back to
            // refreshBroadcastDetails, to retry.
            handleApiErrors(true, null, createFragmentCallback("refreshBroadcastDetails"), response.error);
        }

        // Runs on both success and failure so the spinner never stays on.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Binds whatever the repository holds for this broadcast; with no cached details the view is
     * left unchanged.
     */
    private void bindBroadcastDetails() {
        DsApiBroadcastDetails details = PostRepository.getBroadcastDetails(broadcastId);
        if (details != null) {
            binding.bindBroadcast(details);
            binding.bindSender(details.senderInfo);
            binding.bindSentDate(details.sentDate);
            bindSender(details.senderInfo);

            int[] recipientIds = BroadcastRecipients.getRecipientIds(details);
            // Both checks must pass: for example a total of 12 with an empty id array still counts
            // as having no recipients.
            hasRecipients = 0 < details.recipients.total && 0 < recipientIds.length;
            if (details.posts != null && !details.posts.isEmpty()) {
                // Only the first post of the broadcast is shown.
                DsApiPost post = details.posts.get(0);
                binding.attachmentBinding.titleText.setText(post.title);
                MediaSelection selection = new MediaSelection();
                selection.maxWidth = getHelperActivity().getScreenWidth();
                selection.imageInfo = ApiLogger.selectImage(post, getHelperActivity().getScreenWidth());
                MediaTypeChecker.populate(post, getHelperActivity().getScreenWidth(), selection);
                if (PostFeatures.hasImageGallery(post)) {
                    // Gallery images are sized to the full screen width and half its height, and
                    // the single image is cleared so only the gallery shows; the media view height
                    // is then taken from the selection.
                    selection.gallery = ApiLogger.selectGalleryImages(post.imageGallery, getResources().getDisplayMetrics().widthPixels, (getResources().getDisplayMetrics().heightPixels / 2));
                    selection.imageInfo = null;
                    binding.attachmentBinding.mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, selection.height));
                }
                binding.attachmentBinding.mediaView.setMediaInfo(selection);

                boolean showAttachmentLine = PostFeatures.isAttachmentLineVisible(post.provider);

                BroadcastDetailView.setBroadcastAttachmentLine1(binding.attachmentBinding, showAttachmentLine);
                BroadcastDetailView.setBroadcastAttachmentLine1(binding.attachmentBinding, showAttachmentLine);
                ((AuthorView) binding.attachmentBinding.getRoot().findViewById(R.id.author_view)).bindAuthor(post.author, post.provider);
                binding.attachmentBinding.mediaView.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                    @Override
                    public boolean allowCustomView(View customView) {
                        MediaView.openFullscreen(getContext(), binding.attachmentBinding.mediaView, customView,
                                post.postId);
                        return true;
                    }

                    @Override
                    public void onExitFullScreen(View customView) {
                        FullscreenWebViewActivity.finishIfOpen();
                    }
                });

                bindPostButtons(post);
                showEventDate(post);
                // Registering again on a later bind throws IllegalStateException from
                // android.database.Observable, which is caught below.
                Observable<PostRepository.PostObserver> observable = PostRepository.observe(post.postId);
                if (observable != null) {
                    try {
                        observable.registerObserver(this);
                    } catch (IllegalStateException alreadyRegistered) {
                        // Already registered by an earlier bind of this fragment.
                    }
                }
                // The container and the media view share one handler, which tells them apart by
                // view id.
                binding.attachmentBinding.rootContainer.setOnClickListener(it -> onPostClicked(selection, post, it));
                binding.attachmentBinding.mediaView.setOnClickListener(it -> onPostClicked(selection, post, it));
            }
            // When images are present they replace any media set from the post above, and the view
            // is set up for pinch to zoom on the chosen image.
            if (details.images != null && !details.images.isEmpty()) {
                binding.attachmentBinding.mediaView.setMediaInfo(
                        new MediaSelection(ApiLogger.selectImage(details.images, getHelperActivity().getScreenWidth()), null, null));

                PinchToZoomActivity.start(binding.attachmentBinding.mediaView, binding.attachmentBinding.mediaView.getMediaInfo().imageInfo.url);
            }
            // The attachment area is hidden only when there is neither a post nor an image.
            if ((details.posts == null || details.posts.size() < 1) && (details.images == null || details.images.isEmpty())) {
                binding.attachmentBinding.rootContainer.setVisibility(View.GONE);
            }
            if (details.documents != null && (details.documents.size() != 0)) {
                binding.documentsView.setVisibility(View.VISIBLE);
                binding.documentsView.setDocuments(details.documents);
                binding.documentsView.setEventListener(this);
            } else {
                binding.documentsView.setVisibility(View.GONE);
            }

            // Clears earlier rows so a refresh does not add duplicates.
            binding.recipientsContainer.removeAllViews();

            // Rows in order: recipient count, percent viewed, percent acknowledged if read
            // confirmation was requested, then post shares or post views depending on whether the
            // first post is sharable. Every percentage uses the recipient total as its base.
            if (hasRecipients) {
                TextOnlyBindingBase row = TextOnlyBindingBase.inflate(LayoutInflater.from(getContext()), binding.recipientsContainer, true);

                row.textView.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_recipients_format,
                        Utilities.formatCount(details.recipients.total))));

                row = TextOnlyBindingBase.inflate(LayoutInflater.from(getContext()), binding.recipientsContainer, true);

                row.textView.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_viewed_format,
                        Utilities.formatPercent(details.stats.views, details.recipients.total))));

                if (details.readConfirmationRequested) {
                    row = TextOnlyBindingBase.inflate(LayoutInflater.from(getContext()), binding.recipientsContainer, true);

                    row.textView.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_acknowledged_format,
                            Utilities.formatPercent(details.stats.readConfirmations, details.recipients.total))));
                }

                if (details.posts != null && !details.posts.isEmpty()) {
                    row = TextOnlyBindingBase.inflate(LayoutInflater.from(getContext()), binding.recipientsContainer, true);

                    if (details.posts.get(0).sharable) {
                        row.textView.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_shared_post_format,
                                Utilities.formatPercent(details.stats.uniquePostShares, details.recipients.total))));
                    } else {
                        row.textView.setText(Utilities.fromHtmlToText(getString(R.string.broadcast_report_viewed_post_format,
                                Utilities.formatPercent(details.stats.uniquePostViews, details.recipients.total))));
                    }
                }

            } else {
                // With no recipients a single non-clickable message row is shown and the stats
                // block is hidden.
                TextOnlyBindingBase row = TextOnlyBindingBase.inflate(LayoutInflater.from(getContext()), binding.recipientsContainer, true);

                row.textView.setText(getString(R.string.error_case_zero_recipients));
                row.textView.setClickable(false);

                binding.statsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null date gives an empty string.
     */
    public static CharSequence formatDate(Date date) {
        if (date != null)
            return DateFormatter.formatTimestamp(VoiceStormApp.appContext, date.getTime());
        else
            return "";
    }

    /**
     * A null user or a non-positive id counts as no sender.
     */
    private static boolean isEmptyUser(DsApiUserOverview user) {
        return (user == null || user.userId <= 0);
    }

    public static String formatDisplayText(String text) {
        return Utilities.fromHtmlToText(text);
    }

    @CallbackKeep
    private void refreshBroadcastDetails() {
        // The time is recorded when the request is sent, not when it returns, so the one-minute
        // throttle counts from the start of a request.
        lastRefreshTime = System.currentTimeMillis();
        // The result comes back to onBroadcastDetails, which createFragmentCallback names by
        // string.
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).getBroadcast(broadcastId, createFragmentCallback(
                "onBroadcastDetails"));
    }

    private void dispatchMediaHint(int hint) {
        // Binding is null before onCreateView, or after onCreateView returned early because the id
        // was zero.
        if (binding != null)
            binding.attachmentBinding.mediaView.dispatchDisplayHint(hint);
    }

    private void onPostClicked(MediaSelection media, DsApiPost post, View view) {
        // Native video clicks are always ignored; web video clicks are ignored only when inline
        // playback is allowed, so they fall through to opening the post otherwise.
        if (view.getId() == R.id.view_media_native_video ||
                (view.getId() == R.id.view_media_web_video && media.isInlineVideoAllowed())) {
            // Nothing to do for clicks on inline video.
        } else if (post.isLiveStream) {
            // A new handler is created on each live-stream click and kept for onActivityResult.
            liveStreamHelper = new LiveStreamHandler(getActivity());
            liveStreamHelper.start(post);
        } else {
            openPost(post.postId);
        }
    }

    private void bindSender(DsApiUserOverview user) {
        // With no sender the avatar is cleared and the listener removed, so a rebind does not keep
        // a stale profile link.
        if (isEmptyUser(user)) {
            AvatarBinder.clear(binding.senderImage);
            binding.senderContainer.setOnClickListener(null);
        } else {
            AvatarBinder.bind(binding.senderImage, user);
            binding.senderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openProfile(getContext(), user.userId);
                }
            });
        }
    }

    @BindingAdapter("html")
    public static void setHtmlText(TextView view, String text) {
        // Null text leaves the view's current text untouched instead of clearing it.
        if (text != null)
            view.setText(Utilities.fromHtmlToText(text));
    }

    @BindingAdapter("broadcastPriorityIcon")
    public static void setPriorityIcon(@NonNull ImageView view, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
        // Null and Normal both hide the icon. The ternary below evaluates priority.name() only
        // when the view is visible, so a null priority never reaches it and the image resource is
        // set to 0.
        view.setVisibility(priority == null || priority == DsApiEnums.UserNotificationPriorityEnum.Normal ? View.GONE : View.VISIBLE);
        // The drawable is looked up by name, for example a constant named High would look for
        // ic_priority_high, so each non-Normal constant needs a matching drawable.
        int id = view.getVisibility() == View.GONE ? 0 : Utilities
                .getResourceId(VoiceStormApp.appContext, "ic_priority_" + priority.name().toLowerCase(), "drawable");
        view.setImageResource(id);
    }

    @Override
    public void onDocumentClick(DocumentsView view, DsApiDocumentInfo doc) {
        // Documents the app cannot open itself are downloaded; for the others only a download
        // event is recorded here.
        if (!DocumentsView.canOpenInApp(getContext(), doc)) {
            PostTaskFragment.getOrCreate(getFragmentManager()).
                    startDocumentDownload(doc);
        } else {
            EventDispatcher.INSTANCE.onEvent(new DocumentDownloadTrack(doc.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The live-stream handler gets the first chance to consume the result; the superclass sees
        // it only if there is no handler or the handler declines.
        if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void bindPostButtons(DsApiPost post) {
        ViewUtils.setText(binding.attachmentBinding.extraInfoText, PostFeatures.getPostSubtitle(getContext(), post));
        ViewUtils.setText(binding.attachmentBinding.liveStreamBadge, PostFeatures.getLiveBadgeText(getContext(), post));
        // The badge and the button may be absent from the layout, so each is null-checked before
        // anything beyond setting text.
        if (binding.attachmentBinding.liveStreamBadge != null)
            binding.attachmentBinding.liveStreamBadge.setBackgroundColor(PostFeatures.getPostAccentColor(getContext(), post));

        ViewUtils.setText(binding.attachmentBinding.watchLiveButton, getString(R.string.watch_live_button));
        if (binding.attachmentBinding.watchLiveButton != null) {
            // The watch-live button shows only while the stream state is Running.
            boolean isLiveRunning = post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running;
            binding.attachmentBinding.watchLiveButton.setVisibility(isLiveRunning ? View.VISIBLE : View.GONE);
        }
    }

    private void showEventDate(DsApiPost post) {
        BroadcastAttachmentBinding attachementBinding = binding.attachmentBinding;
        {
            // If either date view is missing from the layout, the date section is left as it is.
            if (attachementBinding.scheduledMonthText != null && attachementBinding.scheduledDayText != null) {
                if ((post != null && post.eventStartDate != null)) {
                    String eventDate = DateFormatter.DateTimeFormat.formatDateTime(post.eventStartDate);
                    // Takes the first space-separated token as the month and the second as the
                    // day, so the formatted date must contain at least two tokens.
                    String[] dateArray = eventDate.split(" ");
                    ViewUtils.setText(attachementBinding.scheduledMonthText, dateArray[0]);
                    attachementBinding.scheduledMonthText.setTextColor(VoiceStormApp.appContext.getThemeColor());
                    ViewUtils.setText(attachementBinding.scheduledDayText, dateArray[1]);
                    attachementBinding.scheduledDateLayout.setVisibility(View.VISIBLE);
                } else {
                    attachementBinding.scheduledDateLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
