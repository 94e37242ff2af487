/*
 * Runs the create-post screen, choosing between a manager flow and a regular flow in onCreate from
 * the user's editPost permission and an app setting. The manager flow first loads the user's post
 * configuration through SubmitConfig and then adds ManagerSubmitPostFragment; the regular flow
 * prefetches the tag and category caches and adds SubmitPostFragment. The nested
 * BaseSubmitFragment classes run each step's toolbar, menu and back navigation, and their submit
 * items call submitPost, which checks for video and connection before doSubmit gathers fields from
 * the view model and singleton caches. SubmitOperationCache runs the submission and reports back
 * to the success and failure observers registered in onCreate, whose dialogs call methods named by
 * string. When the activity finishes, onDestroy clears the shared caches.
 */
package com.garlevio.android.voicestorm.submit;

import media.PostDraft;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.ui.BundleBuilder;
import app.ui.PostRepository;

import handler.UiHandlerProvider;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.analytics.CreatingPost;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImportCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationTypes;
import com.garlevio.android.voicestorm.submit.cache.TagCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.enterprise.iamvz.R;

import analytics.EventDispatcher;

import app.binding.FragmentSubmitSearchBinding;
import app.binding.SubmitListBinding;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.SessionManager;
import app.util.ErrorMessages;
import app.util.NetworkTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import viewmodel.SubmitViewModel;

/**
 * Activity for all create content flows.
 * 
 * User permissions and app settings determine the flow, managed or not. Manager flow fetches post configuration from the API first.
 */
public class SubmitPostActivity extends HelperActivity implements GenericDialogFragment.DialogCallback {
    /**
     * Static and reassigned in every onCreate, then read by fetchData, onPostCreated and doSubmit;
     * it is true only when the user has editPost permission and enableMobileManagerContentCreation
     * is on.
     */
    private static boolean managerFlowEnabled;
    
    /**
     * Obtained in onCreate; holds the post fields, flags, attachments and video draft that
     * doSubmit and onSuccess read.
     */
    private SubmitViewModel viewModel;
    /**
     * Replaced in every onStart, so it changes each time the activity comes back to the
     * foreground.
     */
    private String sessionId;
    /**
     * Set by doSubmit when a video draft exists; onSuccess reads it to set the broadcast wait
     * flag.
     */
    private boolean hasDraft;

    /** Load post configuration for the manager flow, or show the regular flow. */
    @CallbackKeep
    private void fetchData() {
        // The callbacks name methods by string: success runs navigateToManagerFlow and failure
        // runs onFetchDataFailed, which offers fetchData as its retry. Renaming any of those
        // methods must be matched here.
        if (managerFlowEnabled) {
            SubmitConfig.loadUserPostConfig(SessionManager.getInstance().getUserId(),
                    this,
                    createActivityCallback("navigateToManagerFlow"),
                    createActivityCallback("onFetchDataFailed"));
        } else {
            navigateToRegularFlow();
        }
    }

    /**
     * Generic call back when post submission fails.
     * 
     * The error is shown in a dialog before this callback is invoked.
     * 
     * @param content_id id of failed post
     */
    @CallbackKeep
    private void onFailed(String content_id) {
        // Called from the failure dialog only when the response still carried a post id; that id
        // goes to the upload task fragment before the activity closes.
        UploadTaskFragment.getOrCreate(getSupportFragmentManager()).submitUrl(content_id);
        finish();
    }
    
    /**
     * Generic call back when content submission succeeds.
     * Optionally open broadcast compose.
     * 
     * @param content_id the submitted id
     * @param content_type the submitted content type
     * @param which the selected button in the success alert
     */
    @CallbackKeep
    private void onSuccess(String content_id, String content_type, int which) {
        // Only the positive button goes on; any other button returns without finishing, so the
        // activity stays open.
        if (which != Dialog.BUTTON_POSITIVE) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only file-backed drafts are deleted, and only after a successful post; other PostDraft
        // kinds are left as they are.
        PostDraft draft = viewModel.getVideoSource();
        if (draft instanceof PostDraft.DraftFile) {
            // clean up uploaded draft file
            ((PostDraft.DraftFile)draft).getFile().delete();
        }

        // This fragment exists only if the regular flow reached its settings step; otherwise the
        // view model's flag is used.
        SubmitSettingsFragment fragment = (SubmitSettingsFragment) fragmentManager.findFragmentByTag(SubmitSettingsFragment.SETTINGS_FRAGMENT_TAG);
        // The regular flow asks in its settings step, the manager flow in its preview (the view
        // model's broadcast flag).
        final Boolean broadcastSelected = fragment != null ? fragment.getCheckboxValue() : viewModel.getBroadcast().get();
        // The flag may be null, and null counts as not selected.
        if (broadcastSelected != null && broadcastSelected) {
            // The wait flag is true only for a Video post that came from a draft. For example,
            // content_type "Video" with hasDraft true gives true, and "Video" without a draft
            // gives false.
            Bundle bundle = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", content_id)
                .putFlag(BroadcastComposeHelper.waitUntilReadyKey,
                        DsApiEnums.ArticleTypeEnum.Video.name().equals(content_type) && hasDraft)
                .getBundle();
            // Compose is queued on the UI handler rather than opened inline, so the finish() below
            // is called first.
            UiHandlerProvider.getInstance().post(() -> openBroadcastCompose(bundle));
        }
        finish();
    }

    /** Find currently visible fragment for handling view operations. */
    private BaseSubmitFragment findVisibleSubmitFragment() {
        // Steps are switched by hiding and showing fragments, so the first visible
        // BaseSubmitFragment in the manager's list is the current step.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.isVisible() && fragment instanceof BaseSubmitFragment) {
                    return (BaseSubmitFragment) fragment;
                }
            }
        }

        // No visible submit step, for example before the first fragment is added; onBackPressed
        // then falls back to the default.
        return null;
    }

    /**
     * Removes this activity's observers from the submission LiveData, so the progress dialog is
     * dismissed only on the first result; success and failure themselves are handled by the
     * observers from onCreate.
     */
    private void dismissProgress(LiveData<SubmitPostUtils.OperationResult> live_data, GenericDialogFragment progress_dialog, SubmitPostUtils.OperationResult result) {
        live_data.removeObservers(this);
        progress_dialog.dismiss();
    }

    /** Launch broadcast compose. */
    private void openBroadcastCompose(Bundle bundle) {
        ActivityNavigator.open(getActivityContext(), ActivityNavigator.Destination.BroadcastCompose, bundle);
    }
    
    /** Submission flow success handling. */
    private void onPostCreated(SubmitPostUtils.OperationResult result) {
        // On the success path the response's result is the created post, which is cached before
        // the dialog is shown.
        DsApiPost content = result.response.result;
        PostRepository.cachePost(content);

        String submitTypeText;
        // Analytics label only: "MMCC" for the manager flow, "submitPost" for the regular one.
        if (managerFlowEnabled) {
            submitTypeText = "MMCC";
        } else {
            submitTypeText = "submitPost";
        }

        // Send the analytics for post creation
        EventDispatcher.INSTANCE.onEvent(new CreatingPost("Creating Post",
                ApiLogger.createParams("articleId", content.postId,
                        "submitPostType", submitTypeText)));

        // call success with arguments
        Callback on_success = createActivityCallback("onSuccess")
                .withArgs(content.postId, content.postType);

        // show simple alert, onSuccess handles the button press
        showSuccessDialog(on_success);
        // The stored result is cleared once the dialog is shown; the dialog's callback already
        // holds the id and type it needs.
        SubmitOperationCache.getInstance().clearResult();
    }

    /** Submission flow error handling. */
    private void onPostFailed(SubmitPostUtils.OperationResult result) {
        final String operation = "submitPost";
        // When showApiErrors handles the error it returns true, and its retry callback names
        // submitPost, so a retry goes through submitPost again.
        if (showApiErrors(false, null, createActivityCallback(operation), result.error)) {
            return;
        }
        
        Callback callback = null;
        // Only a successful response carries a post id, so onFailed is wired only then; otherwise
        // OK just closes the dialog.
        if (result.response.success) {
            callback = createActivityCallback("onFailed").withArgs(result.response.result.postId);
        }

        // Shown only when showApiErrors did not handle the error; the text comes from
        // ErrorMessages for this error.
        new AlternativeDialogFragment.Builder()
                .setTitle("Failed")
                .setMessage(ErrorMessages.getErrorMessage(getActivityContext(), null, result.error))
                .setPositiveButton(R.string.ok)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    private void checkConnectionBeforeSubmit() {
        // A null type means no connection: a message is shown and nothing is submitted.
        DsApiEnums.LiveStreamConnectionType connectionType = NetworkTypes.getConnectionType(this);
        if (connectionType == null) {
            GenericDialogFragment.showMessage(this, getString(R.string.error_no_internet), false);
            return;
        } else if (connectionType == DsApiEnums.LiveStreamConnectionType._3G || connectionType == DsApiEnums.LiveStreamConnectionType.LTE) {
            // On 3G or LTE the user is asked first; onConfirmVideoUpload submits only on the
            // positive button. Any other connection type submits at once.
            confirmVideoUpload(createActivityCallback("onConfirmVideoUpload"));
            return;
        }
        
        doSubmit();
    }

    private void showSuccessDialog(Callback callback) {
        new AlternativeDialogFragment.Builder()
                .setTitle(SubmitConfig.getConfirmTitleRes())
                .setMessage(SubmitConfig.getSubmissionConfirmation(getActivityContext()))
                .setPositiveButton(R.string.ok)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    /** Alert dialog to confirm video upload on a cellular connection. */
    public void confirmVideoUpload(Callback callback) {

        new AlternativeDialogFragment.Builder()
                .setMessageRes(R.string.submit_post_confirm_video_upload)
                .setPositiveButton(R.string.yes)
                .setNegativeButton(R.string.no)
                .setCallback(callback)
                .show(getSupportFragmentManager());
    }

    /** Setup UI for manager flow. */
    @CallbackKeep
    public void navigateToManagerFlow() {
        // Tags are prefetched unless tagging is Disabled; unlike the regular flow, this flow does
        // not prefetch categories here.
        if(SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            TagCache.getInstance().fetch();
        }

        Fragment fragment = new ManagerSubmitPostFragment();
        // The launching intent's extras become the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        // The fragment is added with a tag rather than replaced, so steps can later find it with
        // findFragmentByTag.
        getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, ManagerSubmitPostFragment.FRAGMENT_TAG).commit();
    }

    /** Setup UI for regular legacy flow. */
    @CallbackKeep
    public void navigateToRegularFlow() {
        if(SubmitConfig.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            TagCache.getInstance().fetch();
        }

        if(SubmitConfig.getCategorizationPermission() != DsApiEnums.AllowOrRequireEnum.Disabled){
            CategoryCache.getInstance().fetch();
        }

        Fragment fragment = new SubmitPostFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, SubmitPostFragment.POST_FRAGMENT_TAG).commit();
    }

    public void doSubmit() {
        String title = viewModel.getPost().title,
                description = viewModel.getPost().description,
                content = viewModel.getPost().content,
                creatorComments = viewModel.getPost().creatorComments;

        // Stays false unless the public option is visible; then it takes the checked value, which
        // may be null.
        Boolean publicFlag = false;
        if (viewModel.getPublicOptionVisible().get()) {
            publicFlag = viewModel.getPublicChecked().get();
        }
        Uri imageToUpload = viewModel.getImageUri();
        // The intent extras are read through orEmptyBundle, so a missing extras bundle gives a
        // null activity id instead of failing.
        Uri[] attachments = viewModel.getAttachments();

        DsApiPostImport importedPost = viewModel.getPostImport().get();

        List<DsApiPostTag> postTags = null;
        List<Long> targetIds = null;
        List<Long> categoryIds = new ArrayList<>();
        Uri[] chosenImages = null;
        Boolean notify = viewModel.getNotify().get();
        Bundle args = HelperActivity.orEmptyBundle(getIntent().getExtras());
        // Null when the ActivityId extra is absent.
        Long activityId = (Long) args.get("com.garlevio.android.voicestorm.ActivityId");

        PostDraft mDraft = viewModel.getVideoSource();

        // Recorded here so onSuccess, called later from the success dialog, knows whether the post
        // came from a draft.
        hasDraft = mDraft != null;

        Uri draftFileUri = mDraft == null ? null : mDraft.getUri();

        // Manager flow: the selected images are copied into an array, and the category ids join
        // the selected ids with the managed-permission selection, keeping duplicates.
        if (managerFlowEnabled) {
            chosenImages = new Uri[ImageSelectionCache.getInstance().getImages().size()];
            chosenImages = ImageSelectionCache.getInstance().getImages().toArray(chosenImages);
            categoryIds.addAll(CategorySelectionCache.getInstance().getSelectedIdsLiveData().getValue());
            categoryIds.addAll(ManagedCategoryPermissionCache.getInstance().getSelection().getValue());

            // Targets and tags exclude each other: with targets, postTags stays null; otherwise
            // targetIds stays null.
            if (SubmitPostUtils.useTargets()) {
                targetIds = new ArrayList<>();
                targetIds.addAll(TargetSelectionCache.getInstance().getSelectedIdList());
            } else {
                postTags = new ArrayList<>();
                postTags.addAll(TagCache.getInstance().getTags());
            }

        } else {
            // Regular flow: the imported post's tags come first, then the cached tags. targetIds
            // and chosenImages stay null, and categoryIds is replaced by a copy of the category
            // cache selection.
            postTags = new ArrayList<>();
            if (importedPost != null && importedPost.tags != null) {
                postTags.addAll(importedPost.tags);
            }
            postTags.addAll(TagCache.getInstance().getTags());
            categoryIds = new ArrayList<>(CategoryCache.getInstance().getSelectedIds());
        }

        // The progress dialog is shown before the submission starts and is closed by the observer
        // added below.
        GenericDialogFragment progress_dialog = GenericDialogFragment.showProgress(this, getString(R.string.submit_post_progress), true);
        LiveData<SubmitPostUtils.OperationResult> liveData = SubmitOperationCache.getInstance().submit(
                managerFlowEnabled,
                title,
                description,
                content,
                creatorComments,
                publicFlag,
                postTags,
                categoryIds,
                targetIds,
                importedPost,
                activityId,
                imageToUpload,
                draftFileUri,
                attachments,
                chosenImages,
                notify);
        // The first emitted result calls dismissProgress, which also removes this observer.
        liveData.observe(this, operation_result -> dismissProgress(liveData, progress_dialog, operation_result));
    }

    @Override
    public void onBackPressed() {
        // The visible step decides what Back does: it shows an earlier step or finishes the
        // activity.
        BaseSubmitFragment fragment = findVisibleSubmitFragment();
        if (fragment != null) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Confirm submission if video is attached. */
    @CallbackKeep
    public void onConfirmVideoUpload(int which) {
        // Only the positive button submits; a negative answer leaves the screen as it is.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                doSubmit();
                break;
        }
    }

    /** Initialize the activity. */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // When creation is aborted, nothing below runs, including viewModel setup, so onDestroy
        // must check viewModel for null.
        if (getLifecycleController().shouldAbortCreate()) return;

        viewModel = ViewModelProviders.of(this).get(SubmitViewModel.class);

        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // Computed before fetchData, which branches on it.
        managerFlowEnabled = SessionManager.getInstance().getPermissions().editPost && AppConfig.getInstance().getSettings().enableMobileManagerContentCreation;

        fetchData();

        // Both observers are bound to this activity's lifecycle and route results to onPostCreated
        // and onPostFailed.
        SubmitOperationCache.getInstance().observeSuccess(getLifecycle(), this::onPostCreated);
        SubmitOperationCache.getInstance().observeFailure(getLifecycle(), this::onPostFailed);
    }

    /** Clean up submit caches. */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs only when the activity is really finishing, not when it is recreated,
        // because these singleton caches outlive the activity.
        if (isFinishing()) {
            ImportCache.getInstance().clear();
            SubmitOperationCache.destroy();
            CategoryCache.getInstance().clear();
            ImageSelectionCache.getInstance().clear();
            TagCache.getInstance().clear();
            if (viewModel != null) {
                viewModel.release();
            }
        }
    }

    /** Post alert dialog button click. */
    @Override
    public void onDialogButtonPressed(Bundle dialog_data) {
        // A positive button in a generic dialog starts a submission again.
        if (dialog_data.getInt(GenericDialogFragment.KEY_WHICH) == Dialog.BUTTON_POSITIVE) {
            doSubmit();
        }
    }

    /** Error loading post configuration. */
    @CallbackKeep
    public void onFetchDataFailed(DsApiError error) {
        // The retry callback re-runs fetchData, which repeats the configuration load.
        showApiErrors(true, null, createActivityCallback("fetchData"), error);
    }

    /** Handle titlebar button clicks. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning false for Home lets the event reach the fragments, whose handler calls
                // goBack.
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Generate random session id.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The width an image preview may take: the container's (or the screen's) less the view's padding. */
    public int getImageMaxWidth(View view, ViewGroup container) {
        // Uses the container's width once it is laid out, else the screen width. For example, a
        // 1080 container with padding 32 and 32 gives 1016.
        int width = container != null && container.getWidth() > 0 ? container.getWidth() : getScreenWidth();
        return width - view.getPaddingLeft() - view.getPaddingRight();
    }

    /** Button click in fragment to initiate submission. */
    @CallbackKeep
    public void submitPost() {
        // Without a video the post is sent directly; with one, the connection is checked first.
        if (viewModel.getVideoSource() == null) {
            doSubmit();
        } else {
            checkConnectionBeforeSubmit();
        }
    }

    /**
     * Generic fragment with standard overflow menu actions.
     */
    public static class BaseSubmitFragment extends HelperFragment {
        /**
         * The override, when not null, wins over the resource title; with neither, the title is
         * null.
         */
        private String getTitleText() {
            String title = null;
            @StringRes int title_resource = getTitleRes();
            if (title_resource != 0) {
                title = getString(title_resource);
            }
            String title_override = getTitleOverride();
            if (title_override != null) {
                title = title_override;
            }
            return title;
        }
        
        /**
         * Each operation update refreshes the menu, so onPrepareOptionsMenu recomputes the item
         * state.
         */
        private void onSubmitResult(SubmitOperationTypes.SubmitOperation operation) {
            invalidateMenu();
        }

        private void onActionClicked(MenuItem menu_item, View view) {
            // Clicks on a custom action view go through the same handler as normal menu clicks.
            onOptionsItemSelected(menu_item);
        }

        private void applyMenuState(ActionState action_state) {
            int menu_icon_color;
            // The manager submit item uses the theme color and other items the contrast color; a
            // disabled state overrides both with gray. Nothing is tinted while the fragment has no
            // context.
            if (action_state.getItemId() == R.id.menu_manager_submit_post) {
                menu_icon_color = getHelperActivity().getThemeColor();
            } else {
                menu_icon_color = getHelperActivity().getContrastColor();
            }
            if (getContext() != null) {
                if (!action_state.isEnabled()) {
                    menu_icon_color = ContextCompat.getColor(getContext(), R.color.primary_gray);
                }
                getHelperActivity().tintMenuIcons(menu_icon_color);
            }
        }
        
        /**
         * When visible, the header is centered and shows this step's title; when hidden, its
         * gravity is reset before it is hidden.
         */
        protected void setSubtitleVisible(boolean visible) {
            if (visible) {
                getHelperActivity().getBinding().activityHeaderName.setVisibility(View.VISIBLE);
                getHelperActivity().getBinding().activityHeaderName.setGravity(Gravity.CENTER);
                getHelperActivity().getBinding().activityHeaderName.setText(getTitleText());
                getHelperActivity().getBinding().activityHeaderName.setTextColor(getHelperActivity().getContrastColor());
            } else {
                getHelperActivity().getBinding().activityHeaderName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                getHelperActivity().getBinding().activityHeaderName.setVisibility(View.GONE);
            }
        }

        /** Hosting submit activity. */
        @NonNull
        SubmitPostActivity getSubmitActivity() {
            FragmentActivity activity = getActivity();
            // A null activity, for example when detached, also fails this check and throws.
            if (!(activity instanceof SubmitPostActivity)) {
                throw new IllegalStateException();
            }
            return (SubmitPostActivity) activity;
        }

        /**
         * Disable submission in this base class; derived classes provide their own state.
         */
        @NonNull
        protected ActionState createMenuState() {
            // Item id 0 matches no menu item, so onPrepareOptionsMenu hides every item and
            // disables them.
            return new ActionState(0, false);
        }

        /** Return to the previous submit fragment, or finish the activity. */
        protected void goBack() {
            String tag_back = getBackTag();
            // A null or empty back tag means this is the first step, so Back closes the activity.
            if (!TextUtils.isEmpty(tag_back)) {
                showSubmitFragment(tag_back, null);
            } else {
                getActivity().finish();
            }
        }

        protected void invalidateMenu() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }

        /** Return to manually located submit fragment. */
        protected void showSubmitFragment(String tag, SubmitConfig.ValueGetter<? extends BaseSubmitFragment> orCreate) {
            // An existing target is swapped in with one transaction that hides this step and shows
            // the target. A missing target is created only when a creator is given; otherwise only
            // an error is logged and this step stays visible.
            FragmentManager fragment_manager = getFragmentManager();
            if(fragment_manager == null) return;

            BaseSubmitFragment backFragment = (BaseSubmitFragment) fragment_manager.findFragmentByTag(tag);
            if (backFragment != null) {
                FragmentTransaction transaction = fragment_manager.beginTransaction().hide(this);
                transaction.show(backFragment);
                transaction.commit();
            } else if (orCreate != null) {
                BaseSubmitFragment fragment = orCreate.get();
                fragment_manager.beginTransaction().hide(this).add(com.garlevio.enterprise.iamvz.R.id.container, fragment, tag).commit();
            } else {
                Log.e(getClass().getSimpleName(), "showSubmitFragment: can't find or create fragment tag: " + tag);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setHasOptionsMenu is needed for the fragment's menu callbacks to run.
            getHelperActivity().hideKeyboard(null);
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);

            // All submit actions are inflated; onPrepareOptionsMenu decides which one is visible.
            inflater.inflate(R.menu.menu_submit, menu);

            ActionState action_state = createMenuState();
            applyMenuState(action_state);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            // A step shown through a transaction gets no onResume, so its toolbar is set up here.
            if (!hidden) {
                setupToolbar();
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Home and Done both step back and consume the event.
                case android.R.id.home:
                case R.id.menu_submit_done:
                    goBack();
                    return true;

                case R.id.menu_manager_submit_post:
                case R.id.menu_submit_post:
                case R.id.menu_submit_submit:
                    // After asking the activity to submit, the fragment watches the operation so
                    // the menu refreshes as it progresses.
                    getSubmitActivity().submitPost();
                    SubmitOperationCache.getInstance().observeOperation(getLifecycle(), this::onSubmitResult);
                    break;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            super.onPrepareOptionsMenu(menu);

            ActionState action_state = createMenuState();
            applyMenuState(action_state);
            
            // Only the item matching the state's id stays visible, and every item gets the same
            // enabled flag.
            for (int index = 0; index < menu.size(); ++index) {
                MenuItem menu_item = menu.getItem(index);
                menu_item.setVisible(menu_item.getItemId() == action_state.getItemId());
                menu_item.setEnabled(action_state.isEnabled());
                View action_view = menu_item.getActionView();
                if (action_view instanceof TextView) {
                    ((TextView) action_view).setText(menu_item.getTitle());
                } else if (action_view instanceof ImageView) {
                    Drawable image = menu_item.getIcon().mutate();
                    // The icon is mutated so its tint does not change other users of the drawable:
                    // opaque white (0xFFFFFFFF) when enabled, half-transparent white (0x80FFFFFF)
                    // when disabled.
                    image.setTint(action_state.isEnabled() ? 0xFFFFFFFF : 0x80FFFFFF);
                    ((ImageView) action_view).setImageDrawable(image);
                } else if (action_view instanceof ProgressBar) {
                    ((ProgressBar) action_view).setProgressTintList(ColorStateList.valueOf(0xFFFFFFFF));
                    ((ProgressBar) action_view).setProgressBackgroundTintList(ColorStateList.valueOf(getHelperActivity().getThemeColor()));
                } else {
                    Log.w("BaseSubmitFragment", "onPrepareOptionsMenu: menu item " + index + " action view is wrong class: " + action_view);
                }
                action_view.setEnabled(action_state.isEnabled());
                // The action view takes the click itself, so it is routed back to
                // onOptionsItemSelected.
                action_view.setOnClickListener(view -> onActionClicked(menu_item, view));
            }
        }

        protected void updateTitle() {
            getHelperActivity().setTitle(getTitleText());
        }

        /** Sets the toolbar for this step (derived classes add their navigation icon). */
        protected void setupToolbar() {
            // Called on resume and when the step is unhidden, so the title follows the visible
            // step.
            updateTitle();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Hidden steps stay resumed too, so only the visible one may set the toolbar.
            if (!isHidden()) {
                setupToolbar();
            }
        }

        /** Derived classes define string descriptive titles. */
        protected String getTitleOverride() {
            return null;
        }

        /** Derived classes define string resources for titles. */
        @StringRes
        protected int getTitleRes() {
            return 0;
        }

        /** Derived classes define back button fragment destinations. */
        protected String getBackTag() {
            return null;
        }
        
        /** Wrapper to provide menu item ID and enable toggle. */
        protected static class ActionState {
            /**
             * A menu item id and whether that item is enabled; an id of 0 matches no item.
             */
            @IdRes
            private int itemId;
            private boolean enabled;

            public ActionState(@IdRes int in_id, boolean in_enabled) {
                itemId = in_id;
                enabled = in_enabled;
            }

            @IdRes
            public int getItemId() {
                return itemId;
            }

            public boolean isEnabled() {
                return enabled;
            }
        }
    }
    
    /**
     * Generic fragment for showing options.
     */
    public static class SubmitListFragment extends BaseSubmitFragment {
        /**
         * Inflated in onCreateView, so it is only valid while the view exists.
         */
        protected SubmitListBinding binding;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
            binding = SubmitListBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }

        @Override
        protected String getBackTag() {
            // List steps return to the settings step.
            return SubmitSettingsFragment.SETTINGS_FRAGMENT_TAG;
        }
    }

    /**
     * Generic fragment for manager flow selections.
     * 
     * Uses fragment binding to inject parent layout.
     */
    public static class ManagerSubmitListFragment extends BaseSubmitFragment {
        /**
         * Read from the arguments on each getBackTag call; the field keeps the last value read.
         */
        protected String backFragmentTag;
        protected FragmentSubmitSearchBinding binding;

        @Override
        protected void onVisible() {
            super.onVisible();
            // While this selection step is visible the centered subtitle is hidden, and it is
            // restored when the step is hidden.
            setSubtitleVisible(false);
        }

        @Override
        protected void onHidden() {
            super.onHidden();
            setSubtitleVisible(true);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = FragmentSubmitSearchBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }

        @Override
        protected String getBackTag() {
            // The back destination comes from the BACK_FRAGMENT_TAG argument; without it goBack
            // finishes the activity.
            backFragmentTag = getArgumentsBundle().getString("BACK_FRAGMENT_TAG");
            return backFragmentTag;
        }
    }
}
