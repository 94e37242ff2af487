/*
 * Shows a single broadcast, chosen by the id in the fragment arguments, and handles its actions:
 * viewing, read confirmation, surveys, sharing, documents and attached posts. refreshBroadcastView
 * is the central step. It reads the cached broadcast info, starts a fetch when the info is missing
 * or the repository is refreshing, and binds the detail view once data is ready. A successful
 * fetch caches the info and calls refreshBroadcastView again. Survey broadcasts also wait for
 * answers held in the activity-scoped view model, which arrive through observed live data.
 * Call-to-action clicks lead to the survey screen, a confirmation dialog, sharing, or opening the
 * attached post, and the results come back through callbacks and onActivityResult.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;
import app.ui.PostRepository;
import app.binding.BroadcastDetailBinding;
import survey.BroadcastViewModel;
import survey.RequiredQuestionTracker;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.viewpost.MediaSelection;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.enterprise.iamvz.R;

import analytics.EventDispatcher;

import java.util.Date;

import livestream.LiveStreamHandler;

public class ViewBroadcastDetailFragment extends ProgressFragment implements GenericDialogFragment.DialogCallback, BroadcastDetailView.Listener, DocumentsView.DocumentEventListener, PostRepository.PostObserver {
    public static final String TAG = ViewBroadcastDetailFragment.class.getName();
    /**
     * Read from the arguments in onCreateView; newInstance refuses arguments that do not contain
     * this key.
     */
    Long broadcastId;
    BroadcastDetailBinding binding;
    /**
     * Set only by refreshSurvey, so that the next survey answers delivered after the survey screen
     * are treated as a fresh submission and then cleared.
     */
    private boolean awaitingSurvey;
    /**
     * Null when the arguments carry no notification id; the viewed and acknowledged notifications
     * are sent only when it is set.
     */
    Long notificationId;
    BroadcastDetailView detailView;
    /**
     * Created once from the first broadcast info and then updated in place. Its tag on detailView
     * is what the click handlers inspect.
     */
    ArticleBroadcast broadcast;
    /**
     * Kept after a live stream is opened so onActivityResult can pass results to it.
     */
    private LiveStreamHandler liveStreamHandler;
    private BroadcastViewModel viewModel;

    /**
     * Named by string in a createFragmentCallback retry, so renaming it breaks that retry.
     */
    @CallbackKeep
    private void fetchBroadcastInfo() {
        VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiBroadcastInfo>(getContext()) {

            @Override
            protected void postResult(boolean failed) {
                // Every result, success or failure, is passed on to the main thread. onSuccess and
                // onFailure stay empty, so onBroadcastInfo does all the handling.
                super.postResult(failed);
                ApiRequestTask.mainHandler.post(() -> { deliverResponse(); });
            }

            private void deliverResponse() {
                ViewBroadcastDetailFragment.this.onBroadcastInfo(getResponse());
            }

            @Override
            protected void onSuccess() {
            }

            @Override
            protected void onFailure() {
            }

            @Override
            public DsApiResponse<DsApiBroadcastInfo> fetchResponse() {
                // The id is read when the request runs, not when it is queued.
                return DsApiRequests.getBroadcast(ViewBroadcastDetailFragment.this.broadcastId);
            }
        });
    }

    @CallbackKeep
    private void markBroadcastAsViewed() {
        // Skipped once a successful viewed response has set the selected flag, so the hide request
        // is not repeated on later refreshes.
        if (!this.broadcast.isSelected()) {
            NotificationTaskFragment.hideBroadcast(getHelperActivity(), this.broadcast.getBroadcastInfo(), createFragmentCallback("onMarkBroadcastAsViewed"));
            if (this.notificationId != null) {
                // The viewed acknowledgement for the notification is sent one second later, posted
                // on the root view.
                this.binding.getRoot().postDelayed(() -> { sendViewedNotification(); }, 1000);
            }
        }
    }

    @CallbackKeep
    private void onBroadcastInfo(DsApiResponse<DsApiBroadcastInfo> response) {
        if (ApiLogger.isSuccess(response)) {
            // Caches the info before refreshing, so refreshBroadcastView finds it and binds
            // instead of fetching again.
            PostRepository.cacheBroadcastInfo(response.result);
            refreshBroadcastView();
        } else if (!handleApiErrors(false, null, createFragmentCallback("fetchBroadcastInfo"), response.error)) {
            showMessage(getResources().getString(R.string.broadcast_error_default), false);
        }
    }

    private void setDisplayHint(int displayHint) {
        FrameLayout mediaContainer = this.binding.content.container.mediaContainer;
        if (mediaContainer != null) {
            // Receives 0 (View.VISIBLE) from onResume and 4 (View.INVISIBLE) from onPause.
            mediaContainer.dispatchDisplayHint(displayHint);
        }
    }

    @CallbackKeep
    private void refreshSurvey(long surveyId) {
        // Ids that are zero or negative are ignored, so awaitingSurvey is not set without a fetch.
        if (0 < surveyId) {
            this.awaitingSurvey = true;
            this.viewModel.fetchSurvey(surveyId);
        }
    }

    private void sendViewedNotification() {
        NotificationTaskFragment.acknowledgeNotification(getContext(), PostRepository.getNotification(this.notificationId), DsApiEnums.NotificationActionSource.Default, 0);
    }

    private void sendAcknowledgedNotification() {
        NotificationTaskFragment.dismissNotifications(getContext(), PostRepository.getNotification(this.notificationId), 0);
    }

    private void showSurveyResults(DsApiSurveyWithAnswers results) {
        // The first refresh lets a survey broadcast that was waiting for answers finish binding.
        refreshBroadcastView();
        // Only answers that follow refreshSurvey mark the survey answered, refresh again with that
        // state, and highlight missing required questions. The flag is then cleared so later
        // deliveries only refresh.
        if (this.awaitingSurvey) {
            PostRepository.setSurveyAnswered(true);
            refreshBroadcastView();
            RequiredQuestionTracker.highlightMissing(results, getView());
            this.awaitingSurvey = false;
        }
    }

    public static ViewBroadcastDetailFragment newInstance(Bundle args) {
        if (args.containsKey("com.garlevio.android.voicestorm.BroadcastId")) {
            ViewBroadcastDetailFragment fragment = new ViewBroadcastDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }
        // Fails fast here rather than later, when onCreateView would read the missing broadcast id
        // as 0.
        throw new IllegalArgumentException("" + ViewBroadcastDetailFragment.class.getName() + " needs broadcast id");
    }

    private void observeSurveyAnswers() {
        // Bound to the view lifecycle, so delivery stops when the view is destroyed and never
        // reaches a missing binding.
        this.viewModel.getSurveyAnswersLiveData().observe(getViewLifecycleOwner(), answers -> showSurveyResults(answers));
    }

    private void showExcludedPostDialog(DsApiPost post) {
        new AlternativeDialogFragment.Builder().setTitle(R.string.broadcast_excluded_post_dialog_title).setMessage(R.string.broadcast_excluded_post_dialog_message).setPositiveButton(android.R.string.ok).show(getFragmentManager());
    }

    @Override
    public void onDocumentClick(DocumentsView documentsView, DsApiDocumentInfo document) {
        // An already downloaded document is opened in place and a download-track event is
        // recorded. Otherwise a download is started through PostTaskFragment and no event is sent
        // here.
        if (!DocumentsView.openIfDownloaded(getContext(), document)) {
            PostTaskFragment.getOrCreate(getFragmentManager()).startDocumentDownload(document);
        } else {
            EventDispatcher.INSTANCE.onEvent(new DocumentDownloadTrack(document.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    public void onError(DsApiResponse apiResponse, int errorCode, Object errorExtra) {
        // Reports the error without a retry callback.
        handleApiErrors(false, null, null, apiResponse.error);
    }

    @Override
    public void onReactionSelected(View view, DsApiEnums.ProviderReactionTypeEnum reaction) {
        if (this.broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            ArticleBroadcast.PostArticleBroadcast article = (ArticleBroadcast.PostArticleBroadcast) this.broadcast;
            // Only when the Twitter route returns false does the share screen open, under request
            // code 11446, which onActivityResult routes to the share result display.
            if (!SharePostTaskFragment.openTwitterPost(getHelperActivity(), article.getPost(), reaction)) {
                Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", article.getPost().postId).putEnum("com.garlevio.android.voicestorm.ReactionType", reaction).putString("com.garlevio.android.voicestorm.PostId", article.getPost().postId).getBundle();
                startActivityForResult(ActivityNavigator.shareIntent(getContext(), args), 11446);
            }
        }
    }

    @Override
    public void onAttachmentClick(View view) {
        if (view.getTag() instanceof ArticleBroadcast) {
            ArticleBroadcast noStoryView = (ArticleBroadcast) view.getTag();
            // Only post broadcasts that are not surveys open an attachment, and the first post in
            // the broadcast info is used.
            if (!(noStoryView instanceof ArticleBroadcast.ArticleBroadcastSurvey) && (noStoryView instanceof ArticleBroadcast.PostArticleBroadcast)) {
                DsApiPost post = noStoryView.getBroadcastInfo().posts.get(0);
                if (post != null && !TextUtils.isEmpty(post.postId)) {
                    // Excluded posts show an explanatory dialog, live streams open through a
                    // handler kept for later activity results, and all other posts open the full
                    // post view without the share dialog.
                    if (post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Excluded) {
                        showExcludedPostDialog(post);
                    } else if (post.isLiveStream) {
                        this.liveStreamHandler = new LiveStreamHandler(getActivity());
                        this.liveStreamHandler.open(post);
                    } else {
                        openPostView(post.postId, false);
                    }
                }
            }
        }
    }

    @CallbackKeep
    public void onAcknowledgeBroadcast(DsApiResponse response) {
        // On success the cached info gets a confirmation date of now, and the refresh then shows
        // the broadcast as confirmed. On failure the CTA disabled in onDialogButtonPressed is
        // enabled again so the user can retry.
        if (ApiLogger.isSuccess(response)) {
            PostRepository.getBroadcastInfo(this.broadcastId).readConfirmationDate = new Date();
            refreshBroadcastView();
            return;
        }
        this.detailView.setCtaEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only onCtaClick starts 107, and only for survey broadcasts, so the cast holds. The
        // survey is refetched only after the survey screen completes.
        switch (requestCode) {
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    refreshSurvey(((ArticleBroadcast.ArticleBroadcastSurvey) this.broadcast).getSurveyId());
                    break;
                }
                break;
            case 11446:
                SharePostV8Fragment.showShareResultFromIntent(resultCode, data, getFragmentManager());
                break;
        }
        // The live stream handler gets every result first; the base class sees it only if there is
        // no handler or the handler does not handle it.
        LiveStreamHandler liveStreamHandler2 = this.liveStreamHandler;
        if (liveStreamHandler2 == null || !liveStreamHandler2.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so survey answers fetched here are shared with other users of
        // the same activity's view model.
        this.viewModel = ViewModelProviders.of(getActivity()).get(BroadcastViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.binding = BroadcastDetailBinding.inflate(layoutInflater, viewGroup, false);
        this.detailView = this.binding.content.getRoot();
        setContentView(this.binding.getRoot());
        // The loading message stays until refreshBroadcastView binds the content or an error
        // message replaces it.
        showMessage(getString(R.string.progress_bar_loading), true);
        this.notificationId = getArgumentsBundle().containsKey("com.garlevio.android.voicestorm.NotificationId") ? Long.valueOf(getArgumentsBundle().getLong("com.garlevio.android.voicestorm.NotificationId")) : null;
        this.broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId");
        // The observer is registered before the first refresh so answers fetched later are
        // delivered.
        observeSurveyAnswers();
        refreshBroadcastView();
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the post observer that refreshBroadcastView registered, so a destroyed view gets
        // no post updates.
        if (this.broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
            PostRepository.BroadcastObserver observer = PostRepository.observe(((ArticleBroadcast.PostArticleBroadcast) this.broadcast).getPost().postId);
            if (observer != null && observer.isRegistered(this)) {
                observer.unregisterObserver(this);
            }
        }
    }

    @Override
    public void onDialogButtonPressed(Bundle dialogResults) {
        // Only a button result of -1 confirms the read. Any button dismisses the dialog below.
        if (dialogResults.getInt(GenericDialogFragment.BUTTON_KEY) == -1) {
            NotificationTaskFragment.confirmBroadcastRead(getHelperActivity(), this.broadcast.getBroadcastInfo().id, createFragmentCallback("onAcknowledgeBroadcast"));
            if (this.notificationId != null) {
                this.detailView.postDelayed(() -> { sendAcknowledgedNotification(); }, 1000);
            }
            // The CTA stays disabled until onAcknowledgeBroadcast enables it again after a
            // failure, or the refresh after a success rebinds the view.
            this.detailView.setCtaEnabled(false);
        }
        GenericDialogFragment confirmCtaDialog = (GenericDialogFragment) getFragmentManager().findFragmentByTag(GenericDialogFragment.DIALOG_TAG);
        if (confirmCtaDialog != null) {
            confirmCtaDialog.dismiss();
        }
    }

    @CallbackKeep
    public void onMarkBroadcastAsViewed(DsApiResponse<DsApiSuccess> response) {
        if (!ApiLogger.isSuccess(response)) {
            handleApiErrors(false, null, createFragmentCallback("markBroadcastAsViewed"), response.error);
        } else {
            // Setting selected stops markBroadcastAsViewed from sending again. A failure leaves it
            // unset, and the markBroadcastAsViewed callback allows a retry.
            this.broadcast.setSelected(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setDisplayHint(4);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDisplayHint(0);
    }

    public void refreshBroadcastView() {
        // Does nothing when the fragment is not attached, because delayed callbacks may arrive
        // after it leaves its activity.
        if (getActivity() != null) {
            DsApiBroadcastInfo broadcastInfo = PostRepository.getBroadcastInfo(this.broadcastId);
            // A refresh that is still running counts as stale data, so this fetches and returns.
            // onBroadcastInfo then calls back in once the fetch completes.
            if (broadcastInfo == null || PostRepository.isRefreshing()) {
                fetchBroadcastInfo();
                return;
            }
            if (this.broadcast == null) {
                this.broadcast = ArticleBroadcast.create(getContext(), broadcastInfo);
            } else if (!(this.broadcast instanceof ArticleBroadcast.ArticleBroadcastNewsletter)) {
                this.broadcast.setBroadcastInfo(broadcastInfo);
            }
            if (this.broadcast instanceof ArticleBroadcast.ArticleBroadcastSurvey) {
                ArticleBroadcast.ArticleBroadcastSurvey surveyBroadcast = (ArticleBroadcast.ArticleBroadcastSurvey) this.broadcast;
                DsApiSurveyWithAnswers surveyAnswers = this.viewModel.findSurveyAnswers(surveyBroadcast.getSurveyId());
                // A survey broadcast is not bound until its answers are in the view model. The
                // loading message stays, and showSurveyResults refreshes again when answers
                // arrive.
                if (surveyAnswers == null) {
                    return;
                }
                surveyBroadcast.setSurvey(surveyAnswers);
            }
            ((ViewBroadcastDetailActivity) getActivity()).setBackPressEnabled(!broadcast.needsReadConfirmation() || broadcastInfo.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Urgent);
            int mediaWidth = getHelperActivity().estimateViewWidth(this.detailView, binding.getRoot());
            MediaSelection selection = new MediaSelection();
            // Picks the broadcast's own image for the estimated width; for post broadcasts the
            // post's media may override it below.
            selection.imageInfo = ApiLogger.selectImage(this.broadcast.getImages(), mediaWidth);
            selection.maxWidth = mediaWidth;
            if (this.broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
                DsApiPost broadcastInfoPost = ((ArticleBroadcast.PostArticleBroadcast) this.broadcast).getPost();
                MediaTypeChecker.fillMediaSelection(broadcastInfoPost, mediaWidth, selection);
                if (PostFeatures.hasImageGallery(broadcastInfoPost)) {
                    // A gallery replaces the single image. Its images are selected for the full
                    // screen width and half the screen height, and the media container is resized
                    // to the selection height with width -1 (MATCH_PARENT).
                    selection.gallery = ApiLogger.selectGalleryImages(broadcastInfoPost.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
                    selection.imageInfo = null;
                    this.binding.content.container.mediaContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, selection.height));
                } else if (selection.imageInfo == null) {
                    // Falls back to the post's image only when the broadcast itself had none.
                    selection.imageInfo = ApiLogger.selectImage(broadcastInfoPost, mediaWidth);
                }
                if (PostRepository.getPost(broadcastInfoPost.postId) == null) {
                    PostRepository.cachePost(broadcastInfoPost);
                }
                PostRepository.BroadcastObserver observer = PostRepository.observe(broadcastInfoPost.postId);
                // The check prevents duplicate registration, since this method runs on every
                // refresh.
                if (!observer.isRegistered(this)) {
                    observer.registerObserver(this);
                }
            }
            this.detailView.bindBroadcast(this.broadcast, selection);
            this.detailView.setDocumentEventListener(this);
            this.detailView.setEventListener(this);
            // The tag is what onCtaClick and onAttachmentClick read to decide what the broadcast
            // is.
            this.detailView.setTag(this.broadcast);
            markBroadcastAsViewed();
            showMessage(null, false);
            // Pull to refresh is turned off once content is bound.
            this.swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onCtaClick(View view) {
        if (view.getTag() instanceof ArticleBroadcast.ArticleBroadcastSurvey) {
            // The survey screen opens under request code 107; onActivityResult refetches the
            // survey when it returns RESULT_OK.
            startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.SurveyQuestion, BundleBuilder.of().putLong("com.garlevio.android.voicestorm.SurveyId", ((ArticleBroadcast.ArticleBroadcastSurvey) this.broadcast).getSurveyId()).getBundle(), Integer.valueOf(67108864)), 107);
        } else if (!(view.getTag() instanceof ArticleBroadcast)) {
        } else {
            // Read confirmation takes precedence: the dialog reports back through
            // onDialogButtonPressed. Next comes sharing a shareable post, and otherwise the click
            // is handled as an attachment click.
            if (((ArticleBroadcast) view.getTag()).needsReadConfirmation()) {
                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(getString(R.string.broadcast_dialog_confirm_title_ack), getString(R.string.broadcast_dialog_confirm_message_ack), null);
                dialogFragment.setPositiveText(getString(R.string.broadcast_dialog_confirm_positive_button_text));
                dialogFragment.setNegativeText(getString(R.string.cancel));
                dialogFragment.setCallbacks(this, this);
                dialogFragment.show(getFragmentManager(), GenericDialogFragment.DIALOG_TAG);
            } else if ((view.getTag() instanceof ArticleBroadcast.PostArticleBroadcast) && ((ArticleBroadcast.PostArticleBroadcast) view.getTag()).isSharable()) {
                openPostViewWithShare(((ArticleBroadcast.PostArticleBroadcast) view.getTag()).getPost().postId);
            } else {
                onAttachmentClick(view);
            }
        }
    }

    public void openPostView(String postId, boolean openShare) {
        // Passes this fragment's Reason and ActivityId arguments on to the post screen, where a
        // missing ActivityId becomes 0, and sets Notifications as the up destination.
        ActivityNavigator.start(getContext(), ActivityNavigator.Destination.ViewPostFull, BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).putString("com.garlevio.android.voicestorm.Reason", getArgumentsBundle().getString("com.garlevio.android.voicestorm.Reason")).putLong("com.garlevio.android.voicestorm.ActivityId", getArgumentsBundle().getLong("com.garlevio.android.voicestorm.ActivityId")).putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString()).putFlag("com.garlevio.android.voicestorm.OpenShareDialog", openShare).getBundle(), null);
    }

    public void openPostViewWithShare(String postId) {
        openPostView(postId, true);
    }

    @Override
    public void onDocumentsChanged(DocumentsView documentsView) {
    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {
    }

    public void onPostUpdated(@NonNull DsApiPost post) {
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int postAction, Object... args) {
    }

    @Override
    public void onSurveyResultsUpdated(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
    }

    @Override
    public void onRefresh() {
    }

    public void onClick(View view) {
    }
}
