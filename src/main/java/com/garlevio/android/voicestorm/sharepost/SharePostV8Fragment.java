/*
 * Builds and runs the share screen for one post. It reads the post and an optional reaction type
 * from the fragment arguments. It then lays out up to three editable channel rows (Twitter, the
 * other connected channels and Facebook Pages), plus prompt rows for Twitter or LinkedIn when they
 * are unconnected or unselected. Channel state lives in connectedChannels, selectedChannels and
 * the channelItems SparseArray, and bindChannels rebuilds all of it whenever the channel picker
 * returns. The toolbar share item follows canSubmitShare through onPrepareOptionsMenu, and a share
 * goes through a timing bottom sheet or scheduling dialog to doShare, whose named callback
 * onShareComplete either finishes with a result message or shows an error dialog. onCreate must
 * run before onCreateView, because the view setup reads the post and the availability flags it
 * sets.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

import app.ui.BindingAdapters;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.AddChannelLauncher;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.binding.ConnectedChannelBinding;
import app.binding.ShareLayoutBinding;
import app.binding.ShareSelectedChannelBinding;

import app.util.CustomTabHelper;
import app.util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import app.net.AppConfig;
import app.net.ApiLogger;
import app.net.SessionManager;

import app.auth.DsApiHelper;

import analytics.AnalyticsTracker;

import imaging.PostDisplayOptions;

public class SharePostV8Fragment extends HelperFragment implements GenericDialogFragment.DialogCallback {

    public static final String FRAGMENT_TAG = SharePostV8Fragment.class.getName() + ".FRAGMENT_TAG";
    private static final String LOG_TAG = "SharePostV8Fragment";
    /**
     * Request code passed to startActivityForResult in editAccounts; onActivityResult applies the
     * picker's result only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_ADD_CHANNEL = 1;

    // Number of channel rows; also the most icons shown in the other channels row.
    private static final int MAX_AUTO_CHANNELS = 3;

    // SparseArray keys of the channel rows.
    private static final int CHANNEL_INDEX_TWITTER = 0;
    private static final int CHANNEL_INDEX_DEFAULT = 1;
    /**
     * Key used by addFacebookPageRow for its row.
     */
    private static final int CHANNEL_INDEX_USER_CHANNEL = 2;

    // Lines shown in an unfocused share text editor.
    private static final int MAX_TYPING_LINES = 5;

    // Item ids of the share options bottom sheet.
    private static final int BUILDER_ID_SHARE_IMMEDIATE = 101;
    /**
     * These ids come back to onBottomSheetBuild, which switches on them, so the three values must
     * stay distinct.
     */
    private static final int BUILDER_ID_SHARE_AUTOMATIC = 102;
    private static final int BUILDER_ID_SHARE_SCHEDULED = 103;

    /**
     * Created and bound in every onStart and unbound in onStop, so it is null until the first
     * onStart; startAddChannel hands it to AddChannelLauncher.
     */
    private CustomTabHelper channelConnector;
    /**
     * Starts as "provider configured in AppConfig" and may be narrowed to false in onCreate by the
     * post's channel restrictions; gates addLinkedInRows and noChannelsConnected.
     */
    private boolean linkedInAvailable;
    /**
     * Same rule as linkedInAvailable, for Twitter; also gates addTwitterRows.
     */
    private boolean twitterAvailable;
    /**
     * Set in onCreateOptionsMenu; setShareMenuEnabled dereferences it, so menu preparation depends
     * on the menu having been created first.
     */
    private MenuItem shareMenuItem;
    /**
     * Color filter of the share icon as inflated, captured before any tint so that a disabled item
     * can return to its original look.
     */
    private ColorFilter defaultIconFilter;
    /**
     * Keyed by the CHANNEL_INDEX_* constants and created lazily in bindChannels. Entries are only
     * ever put, never removed, so a row's typed text and suggestion index carry over when the rows
     * are rebuilt.
     */
    private SparseArray<ChannelItem> channelItems;
    private DsApiPost post;
    private ShareLayoutBinding binding;
    /**
     * Null means a plain share. Non-null switches to reaction mode: submitShare calls
     * submitReaction, and the Twitter and LinkedIn rows are limited by the post's provider.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * Display text of the provider reaction whose type equals reactionType; stays null when none
     * matches. Used in both the success and the error message of onReactionComplete.
     */
    private String reactionDisplayText;
    /**
     * Filled in onCreateView from ChannelTaskFragment and replaced in onActivityResult.
     * noChannelsConnected calls isEmpty on it, so it must be non-null once the channel rows are
     * bound.
     */
    private List<DsApiUserChannel> connectedChannels;
    /**
     * Default selection at first, then the picker's selection. bindChannels splits it into rows,
     * and submitReaction sends it as a whole.
     */
    private List<DsApiUserChannel> selectedChannels;
    /**
     * Bundle.getLong returns 0 for a missing key, so with no activity id in the arguments this
     * holds "0".
     */
    private String activityId;
    private DsApiEnums.UserActivityReasonEnum userActivityReason;

    static {
        new ShareModeConfig(true, false, 3);
        new ShareModeConfig(false, false, 3);
        new ShareModeConfig(false, true, 1);
    }

    private static class ShareModeConfig {
        public ShareModeConfig(boolean showToBurstPost, boolean showToNonBurstPost, int presenceScore) {
        }
    }

    /**
     * Per-row state that outlives the row's views: the binding is replaced on each rebuild, while
     * shareText and textSuggestionIndex persist between binds.
     */
    private static class ChannelItem {
        @NonNull
        ShareSelectedChannelBinding binding;
        @Nullable
        List<DsApiUserChannel> selectedChannels;
        @Nullable
        List<String> suggestions;
        /**
         * -1 means no suggestion has been chosen yet. addChannelItem picks a random index on the
         * first bind, and onTextSuggestion later reads suggestions.get(textSuggestionIndex) to
         * tell whether the user edited it.
         */
        int textSuggestionIndex = -1;
        // Share text saved in onStop and restored when the row is bound again.
        String shareText;

        public ChannelItem(@NonNull ShareSelectedChannelBinding binding, @Nullable List<DsApiUserChannel> selectedChannels, @Nullable List<String> suggestions) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;
            this.suggestions = suggestions;
        }

        /**
         * Returns true if any of the selected channels requires authentication
         */
        public boolean hasAuthRequiredChannels() {
            // A null selectedChannels yields false, because getAuthRequiredChannels returns an
            // empty list for null.
            return !getAuthRequiredChannels(selectedChannels).isEmpty();
        }

        /**
         * Returns true if this channel item has selected channels and none of them requires authentication
         */
        public boolean hasSelectedChannels() {
            // After resetChannelItems has nulled selectedChannels, a row that bindChannels does
            // not rebuild reports false here, so canSubmitShare and doShare skip stale rows.
            return selectedChannels != null && !selectedChannels.isEmpty() && getAuthRequiredChannels(selectedChannels).isEmpty();
        }

        /**
         * Swaps in the freshly inflated binding and the new selection while keeping
         * textSuggestionIndex. Saved text is restored only when non-empty. For example, if the
         * user cleared the text before onStop, shareText is "", the new editor stays empty, and
         * addChannelItem then fills in the row's suggestion again.
         */
        public void rebind(@NonNull ShareSelectedChannelBinding binding, @Nullable List<DsApiUserChannel> selectedChannels) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;
            if (!TextUtils.isEmpty(shareText)) {
                this.binding.shareTextInput.setText(shareText);
            }
        }

        @Override
        public String toString() {
            // Used only for debug logging of the row state.
            return "ChannelItem{" +
                    "selectedChannels=" + ChannelFormatter.toLogString(selectedChannels) +
                    ", textSuggestionIndex=" + textSuggestionIndex +
                    ", shareText='" + shareText + '\'' +
                    '}';
        }
    }

    /**
     * Opens the channel picker with the connected and selected channel ids, the post id and the
     * channel types allowed for this post. Empty or null lists are sent as null arrays. The
     * picker's answer comes back to onActivityResult under REQUEST_ADD_CHANNEL.
     */
    private void editAccounts(DsApiPost post_v8) {
        // Having no connected channels is only logged; the picker opens anyway so the user can
        // connect one.
        if (noChannelsConnected()) {
            Log.d(LOG_TAG, "editAccounts: no connected channels");
        }
        long[] connectedChannelIds
                = connectedChannels != null && !connectedChannels.isEmpty()
                ? ChannelFormatter.getChannelIds(connectedChannels) : null;
        long[] selectedChannelIds
                = selectedChannels != null && !selectedChannels.isEmpty()
                ? ChannelFormatter.getChannelIds(selectedChannels) : null;
        Bundle channelsBundle = BundleBuilder.of()
                .putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", connectedChannelIds)
                .putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds)
                .putString("com.garlevio.android.voicestorm.PostId", post_v8.postId)
                .putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post_v8, reactionType != null))
                .getBundle();
        Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, channelsBundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_ADD_CHANNEL);
    }

    /**
     * Enables or disables the share item and tints its icon, then asks the hosting activity to
     * redraw the toolbar so the change shows.
     */
    private void setShareMenuEnabled(boolean enabled) {
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
        getHelperActivity().invalidateToolbar();
    }

    @NonNull
    private List<DsApiUserChannel> filterDisplayableChannels(@NonNull List<DsApiUserChannel> userChannels) {
        List<DsApiUserChannel> notTwitter = new ArrayList<>();
        DsApiUserChannel facebook = null;
        for (DsApiUserChannel userChannel : userChannels) {
            if (ChannelFormatter.isTwitter(userChannel.provider)) {
                // Ignore Twitter - that one has a separate row (see addTwitterRows).
                continue;
            }
            if (ChannelFormatter.isLinkedIn(userChannel.provider)) {
                // Ignore Linked In - that one has a separate button row (see addLinkedInRows).
                continue;
            }
            if (facebook == null
                    && ChannelFormatter.isFacebook(userChannel.provider)) {
                facebook = userChannel;
            } else {
                notTwitter.add(userChannel);
            }
        }
        if (facebook != null) {
            // Bubble Facebook to the top, if we found it.
            notTwitter.add(0, facebook);
        }
        return notTwitter;
    }

    @NonNull
    private static List<DsApiUserChannel> getAuthRequiredChannels(@Nullable List<DsApiUserChannel> userChannels) {
        ArrayList<DsApiUserChannel> list = new ArrayList<>();
        if (userChannels != null) {
            for (DsApiUserChannel userChannel : userChannels) {
                if (userChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    list.add(userChannel);
                }
            }
        }
        return list;
    }

    /**
     * Random.nextInt throws IllegalArgumentException for size 0, so callers must pass a non-empty
     * size; addChannelItem checks the suggestions first.
     */
    private static int randomIndex(int size) {
        return new Random().nextInt(size);
    }

    @Nullable
    private DsApiProvider getProviderFromIntent() {
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        List<String> selectedChannelTypes = extras.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (selectedChannelTypes != null
                && selectedChannelTypes.size() == 1) {
            return AppConfig.getInstance().getProviders().get(selectedChannelTypes.get(0));
        }
        return null;
    }

    /**
     * True only when Twitter and LinkedIn are both unavailable and no channel is connected. Throws
     * if connectedChannels is still null.
     */
    private boolean noChannelsConnected() {
        return !twitterAvailable && !linkedInAvailable && connectedChannels.isEmpty();
    }

    /**
     * Needs at least one row with selected channels, none of which require authentication, and a
     * Twitter row whose character counter is at most 100 percent. For example, 100 allows sharing
     * but 101 disables the share item. Rows are read by keys 0 to MAX_AUTO_CHANNELS - 1.
     */
    private boolean canSubmitShare() {
        if (channelItems == null
                || channelItems.size() == 0) {
            return false;
        }

        boolean hasSelectedChannels = false;
        for (int i = 0; i < MAX_AUTO_CHANNELS; i++) {
            ChannelItem channelItem = channelItems.get(i);
            if (channelItem != null
                    && channelItem.hasSelectedChannels()) {
                hasSelectedChannels = true;
                break;
            }
        }
        if (!hasSelectedChannels) return false;

        ChannelItem channelItem = channelItems.get(CHANNEL_INDEX_TWITTER);
        return channelItem == null
                || !channelItem.hasSelectedChannels()
                || !(100 < channelItem.binding.charCounter.getTwitterCharPercentage());
    }

    /**
     * This and the next three row handlers all open the same channel picker through editAccounts,
     * whichever part of a row was tapped.
     */
    private void onSelectedChannelsClick(View view) {
        editAccounts(post);
    }

    private void onExtraChannelsClick(View view) {
        editAccounts(post);
    }

    private void onEmptyChannelRowClick(View view) {
        editAccounts(post);
    }

    private void onChannelIconClick(View view) {
        editAccounts(post);
    }

    /**
     * Shows the suggestion sheet. The callback names onTextSuggestion, whose parameters start with
     * the channelIndex passed to withArgs, followed by the chosen suggestion and its index.
     */
    private void onTextSuggestionClick(List<String> suggestions, int channelIndex, View view) {
        TextSuggestionsBottomFragment.show(getFragmentManager(), suggestions,
                true, false,
                createFragmentCallback("onTextSuggestion").withArgs(channelIndex));
    }

    // Clicking in the open editor area deselects and dismisses the keyboard.
    private void onEditorAreaClick(View view) {
        getHelperActivity().hideKeyboard(null);
        focusEditor();
    }

    /**
     * Moves focus to the editor area, which takes it away from any channel text field and so
     * triggers onEditorFocusChanged's collapse.
     */
    private void onFocusAreaClick(View view) {
        focusEditor();
    }

    private void onPostChannelsClick(DsApiPost post, View view) {
        editAccounts(post);
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
     * outside an activity context.
     */
    private static void openShareMore(DsApiPost post, View view) {
        Bundle arguments = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", post.postId).getBundle();
        ActivityNavigator.start(VoiceStormApp.appContext, ActivityNavigator.Destination.ShareMore, arguments, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the add-channel flow for LinkedIn directly, without going through the channel picker.
     */
    private void onLinkedInConnectClick(View view) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private void onLinkedInUnselectedClick(DsApiPost post, View view) {
        editAccounts(post);
    }

    private void onTwitterConnectClick(View view) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onTwitterUnselectedClick(DsApiPost post, View view) {
        editAccounts(post);
    }

    /**
     * The percentage is not used here. Invalidating the options menu makes onPrepareOptionsMenu
     * rerun canSubmitShare, so the share item follows the character counter as the user types.
     */
    private void onTextValidityChanged(float percentage) {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_ADD_CHANNEL
                && resultCode == Activity.RESULT_OK
                && intent != null) {
            connectedChannels = ChannelFormatter.getChannelsByIds(intent.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS"));
            selectedChannels = ChannelFormatter.getChannelsByIds(intent.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
            bindChannels(post, connectedChannels, selectedChannels);
        }
    }

    @CallbackKeep
    protected void onAddChannel(boolean success, String errorMessage, long channelTypeValue) {
        Log.d(LOG_TAG, "onAddChannel: success: " + success + ", error: " + errorMessage + ", channelId: " + channelTypeValue);
        if (success) {
            ProfileTaskFragment userTask = ProfileTaskFragment.Companion.obtain(getFragmentManager());
            userTask.postCurrentUser(createFragmentCallback("onChannelAdded").withArgs(channelTypeValue));
        } else {
            GenericDialogFragment.showError(getActivity(), errorMessage, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle arguments = getArgumentsBundle();

        activityId = String.valueOf(arguments.getLong("com.garlevio.android.voicestorm.ActivityId"));
        userActivityReason = getEnumFromBundle(
                DsApiEnums.UserActivityReasonEnum.class, arguments, "com.garlevio.android.voicestorm.Reason");
        final Map<String, DsApiProvider> providers = AppConfig.getInstance().getProviders();
        twitterAvailable = providers.get(DsApiEnums.ChannelTypeEnum.Twitter.name()) != null;
        linkedInAvailable = providers.get(DsApiEnums.ChannelTypeEnum.LinkedIn.name()) != null;
        String postId = arguments.getString("com.garlevio.android.voicestorm.PostId");
        if (postId != null) {
            // The post comes from PostRepository by id. If the id is missing or unknown, post
            // stays null and onCreateView skips all channel and post binding.
            post = PostRepository.getPost(postId);
            if (post != null
                    && MediaTypeChecker.hasChannelRestrictions(post)) {
                if (twitterAvailable) {
                    twitterAvailable = ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.Twitter.name());
                }
                if (linkedInAvailable) {
                    linkedInAvailable = ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.LinkedIn.name());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        shareMenuItem = menu.findItem(R.id.menu_share);
        defaultIconFilter = shareMenuItem.getIcon().getColorFilter();
        setShareMenuEnabled(true);
        if (getHelperActivity() != null) {
            getHelperActivity().invalidateToolbar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ShareLayoutBinding.inflate(inflater, container, false);
        binding.editorArea.setOnClickListener((editor)->  onEditorAreaClick(editor));
        binding.channelsContainer.setOnClickListener((channels)-> onFocusAreaClick(channels));

        // reactionType is read here, before bindChannels runs, because addTwitterRows,
        // addLinkedInRows and getConnectedChannels all depend on it. If several provider reactions
        // share this type, the last one's text wins.
        reactionType = getEnumFromBundle(DsApiEnums.ProviderReactionTypeEnum.class, getArgumentsBundle(), "com.garlevio.android.voicestorm.ReactionType");
        List<DsApiProviderReaction> providerReactions = PostFeatures.getProviderReactions(getContext(), post);
        for (DsApiProviderReaction providerReaction : providerReactions) {
            if (providerReaction.getReactionType() == reactionType) {
                reactionDisplayText = providerReaction.displayText;
            }
        }

        VoiceStormApp.appContext.getEventBus().register(this);
        if (post != null) {
            // The flag passed tells ChannelTaskFragment whether the channels are for a reaction or
            // a share; the default selection is then derived from this connected list.
            connectedChannels = ChannelTaskFragment.getConnectedChannels(post, reactionType != null, null);
            selectedChannels = ChannelTaskFragment.getDefaultSelected(connectedChannels);
            PostViewBinder.bindPost(binding.shareTop, post);
            bindChannels(post, connectedChannels, selectedChannels);
            bindOtherSharingOptions(post);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.appContext.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDialogButtonPressed(Bundle dialogResults) {
        int which = dialogResults.getInt(GenericDialogFragment.BUNDLE_WHICH);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Date selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(dialogResults);
            doShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(selectedDate));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ChannelItem twitterChannelItem = channelItems.get(CHANNEL_INDEX_TWITTER);
            
            if (twitterChannelItem != null
                    && twitterChannelItem.hasSelectedChannels()
                    && twitterChannelItem.binding.shareTextInput.length() == 0) {
                new AlternativeDialogFragment.Builder()
                        .setTitle(R.string.share_no_twitter_title)
                        .setMessage(R.string.share_no_twitter_message)
                        .setPositiveButton(R.string.share_no_twitter_positive)
                        .setNegativeButton(R.string.share_no_twitter_negative)
                        .setCallback(createFragmentCallback("onEmptyTwitterWarning"))
                        .show(getFragmentManager());
            } else {
                submitShare();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setShareMenuEnabled(canSubmitShare());
    }

    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        if (ApiLogger.isSuccess(response)) {
            // pass the success message back to the calling activity
            Intent resultIntent = new Intent();
            String baseMessage = getString(R.string.share_reaction_success, reactionDisplayText, SharePostTaskFragment.getProviderName(post));
            resultIntent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", baseMessage);
            resultIntent.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            PostRepository.setSharedPostsChanged(true);
            getActivity().finish();
        } else {
            String message = getString(R.string.share_reaction_error_default, reactionDisplayText, SharePostTaskFragment.getProviderName(post));
            handleApiErrors(true, message, null, response.error);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        channelConnector = new CustomTabHelper(null);
        if (!channelConnector.bind(getContext())) {
            DsApiProvider provider = getProviderFromIntent();
            if (provider != null) {
                startAddChannel(provider.canonicalName);
            }
        }
    }

    @Override
    public void onStop() {
        if (channelConnector != null) {
            channelConnector.unbind(getContext());
        }
        super.onStop();

        saveTypedText();
    }

    /**
     * Offers three timings in a bottom sheet; the chosen item id reaches onBottomSheetBuild
     * through the named callback.
     */
    protected void showShareOptions() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        builder.setTitleResId(R.string.share_post_dialog_title);
        builder.addBranchRes(R.string.schedule_share_now, BUILDER_ID_SHARE_IMMEDIATE);
        builder.addBranchRes(R.string.schedule_share_auto, BUILDER_ID_SHARE_AUTOMATIC);
        builder.addBranchRes(R.string.schedule_share_custom, BUILDER_ID_SHARE_SCHEDULED);
        builder.setCallback(createFragmentCallback("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    @CallbackKeep
    private void onBottomSheetBuild(int which_view_id) {
        switch (which_view_id) {
            case BUILDER_ID_SHARE_IMMEDIATE:
                doShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case BUILDER_ID_SHARE_AUTOMATIC:
                doShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case BUILDER_ID_SHARE_SCHEDULED:
                ScheduledOptionsDialogFragment schedulingDialog = new ScheduledOptionsDialogFragment();
                schedulingDialog.setArguments(new Bundle());
                schedulingDialog.setCallbacks(this, this);
                schedulingDialog.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
                break;
        }
    }

    @CallbackKeep
    private void onChannelAdded(long channelTypeValue, DsApiResponse<DsApiUser> response) {
        if (ApiLogger.isSuccess(response)) {
            Log.d(LOG_TAG, "onChannelAdded successful: channelId: " + channelTypeValue + ", userResponse: " + response);
        } else {
            Log.d(LOG_TAG, "onChannelAdded error: channelId: " + channelTypeValue + ", userResponse: " + response);
            handleApiErrors(
                    true, getString(R.string.add_channel_error_default), null, response.error);
        }
    }

    @CallbackKeep
    private void onEmptyTwitterWarning(int which) {
        Log.d(LOG_TAG, "onEmptyTwitterWarning: which: " + which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                submitShare();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
            case 0:
                ChannelItem twitterChannelItem = channelItems.get(CHANNEL_INDEX_TWITTER);
                twitterChannelItem.binding.shareTextInput.requestFocus();
                getHelperActivity().showKeyboard(null);
                break;
        }
    }

    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int channelIndex, @NonNull String suggestion, int textSuggestionIndex, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            applyReplacementText(channelIndex, suggestion, textSuggestionIndex);
        }
    }

    /**
     * Boxes each id because postReaction takes a List<Long>; the order of the ids is kept.
     */
    private static List<Long> toLongList(long[] array) {
        List<Long> list = new ArrayList<>();
        for (long item : array) {
            list.add(item);
        }
        return list;
    }

    @CallbackKeep
    private void onShareComplete(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> times, @NonNull SharePostTaskFragment.SharePostResult result) {
        setProgressVisible(false);
        if (handleApiErrors(false, null, createFragmentCallback("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), times), result.responses[0].error)) {
            return;
        }

        String text;
        boolean passed;
        // The leaderboard button is offered only when leaderboards are enabled in settings and the
        // post awards share points.
        boolean leaderIsEnabled = AppConfig.getInstance().getSettings().enableLeaderboards;
        boolean showLeaderboard = leaderIsEnabled && post.sharePoints > 0;
        if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
            // For an immediate share, the post itself is refreshed so its shared state updates.
            PostRepository.refreshPost(post.postId);
            if (result.allChannelsSucceeded()) {
                passed = true;
                if (showLeaderboard) {
                    text = getString(R.string.share_success_with_points);
                } else {
                    text = getString(R.string.share_success);
                }
            } else {
                passed = false;
                if (result.anySucceeded()) {
                    text = getString(R.string.share_partial_success_channel, result.successCount, result.totalSelectedChannels);
                } else {
                    text = ErrorMessages.getErrorMessage(getContext(), R.string.share_failure_error_default, result.responses[0].error);
                }
            }
        } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
            PostRepository.setScheduledPostsChanged(true);
            if (result.allChannelsSucceeded()) {
                passed = true;
                text = getString(R.string.scheduled_confirmation_message, result.getShareDateText());
            } else {
                passed = false;
                if (result.anySucceeded()) {
                    text = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalSelectedChannels, result.getShareDateText());
                } else {
                    text = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error);
                }
            }
        } else {
            PostRepository.setScheduledPostsChanged(true);
            if (result.allChannelsSucceeded()) {
                passed = true;
                text = getString(R.string.scheduled_confirmation_message, result.getShareDateText());
            } else {
                passed = false;
                if (result.anySucceeded()) {
                    text = getString(R.string.schedule_partial_success_channel, result.successCount, result.totalSelectedChannels, result.getShareDateText());
                } else {
                    text = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error);
                }
            }
        }
        // Shared posts are marked changed whatever the outcome, partial or failed shares included.
        PostRepository.setSharedPostsChanged(true);
        if (passed) {
            finishWithResult(text, showLeaderboard);
        } else {
            showShareMessage(text);
        }

        Bundle arguments = getArgumentsBundle();
        // An optional callback from the arguments is invoked after every completed share, with
        // whether all channels succeeded, even when an error message is shown.
        Callback successCallback = arguments.getParcelable("com.garlevio.android.voicestorm.Callback");
        if (successCallback != null) {
            successCallback.invoke(getActivity(), scheduleType, result.allChannelsSucceeded());
        }
    }

    /**
     * Puts the message and leaderboard flag under the keys that showShareResultFromIntent reads
     * first, then closes the activity with RESULT_OK.
     */
    private void finishWithResult(@NonNull @Size(min = 1) String message, boolean showLeaderboard) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BUNDLE_SHARE_MESSAGE", message);
        resultIntent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", showLeaderboard);
        FragmentActivity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @CallbackKeep
    private void onTextSuggestion(int channelIndex, @NonNull String suggestion, int textSuggestionIndex) {
        ChannelItem channelItem = channelItems.get(channelIndex);
        if (channelItem != null) {
            String text = channelItem.binding.shareTextInput.getText().toString();
            if (!(text.equals(suggestion))) {
                String originalSuggestion = channelItem.suggestions.get(channelItem.textSuggestionIndex);
                if (text.equals(originalSuggestion)) {
                    // The user has not changed the current suggestion, so replace it without asking.
                    applyReplacementText(channelIndex, suggestion, textSuggestionIndex);
                } else {
                    // Ask before replacing text the user has edited.
                    showReplaceConfirm(createFragmentCallback("onReplaceConfirmed").withArgs(channelIndex, suggestion, textSuggestionIndex));
                }
            }
        }
    }

    /**
     * Clears every row's selection but keeps its text and suggestion index, so rows that the next
     * bind does not recreate stop counting as selected.
     */
    private void resetChannelItems() {
        if (channelItems != null) {
            for (int key = 0; key < MAX_AUTO_CHANNELS; key++) {
                ChannelItem channelItem = channelItems.get(key);
                if (channelItem != null) {
                    channelItem.selectedChannels = null;
                }
            }
        }
    }

    /**
     * Puts the cursor at the end and records the new index, so the next onTextSuggestion compares
     * against this suggestion.
     */
    private void applyReplacementText(int channelIndex, @NonNull String suggestion, int textSuggestionIndex) {
        ChannelItem channelItem = channelItems.get(channelIndex);
        if (channelItem != null) {
            channelItem.binding.shareTextInput.setText(suggestion);
            channelItem.binding.shareTextInput.setSelection(suggestion.length());
            channelItem.binding.shareTextInput.requestFocus();
            channelItem.textSuggestionIndex = textSuggestionIndex;
            Toast.makeText(getContext(), getString(R.string.share_replace_message_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies each row's current editor text into its ChannelItem, for restoring on the next
     * rebind.
     */
    private void saveTypedText() {
        if (channelItems != null) {
            for (int key = 0; key < MAX_AUTO_CHANNELS; key++) {
                ChannelItem channelItem = channelItems.get(key);
                if (channelItem != null) {
                    channelItem.shareText = channelItem.binding.shareTextInput.getText().toString();
                }
            }
        }
    }

    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleTypeName, List<Date> scheduledDates) {
        doShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleTypeName), scheduledDates);
    }

    private void showShareMessage(@NonNull @Size(min = 1) String message) {
        showResultDialog(message, false, getFragmentManager());
    }

    /**
     * A reaction skips the timing choice; a plain share asks for one first.
     */
    private void submitShare() {
        if (this.reactionType == null) {
            showShareOptions();
        } else {
            submitReaction();
        }
    }

    /**
     * Rebuilds all rows from scratch. The calls below add rows in this order: Twitter, LinkedIn,
     * other channels, Facebook Page, and that is the order on screen. It ends by hiding the
     * keyboard and invalidating the menu so the share item reflects the new selection.
     */
    private void bindChannels(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels, @NonNull List<DsApiUserChannel> selectedChannels) {
        Log.d(LOG_TAG, "connectedChannels: " + ChannelFormatter.toLogString(connectedChannels));
        Log.d(LOG_TAG, " selectedChannels: " + ChannelFormatter.toLogString(selectedChannels));

        if (channelItems == null) {
            channelItems = new SparseArray<>(MAX_AUTO_CHANNELS);
        } else {
            resetChannelItems();
        }

        binding.channelsContainer.removeAllViews();
        bindHeader(post);
        addTwitterRows(post, connectedChannels, selectedChannels);
        addLinkedInRows(post, connectedChannels, selectedChannels);
        addOtherChannelRow(post, selectedChannels);
        addFacebookPageRow(post, selectedChannels);

        getHelperActivity().hideKeyboard(null);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Uses only the selected Facebook Page channels; maxChannels 1 shows at most one extra icon
     * and counts the rest as extra.
     */
    private void addFacebookPageRow(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> fbPageChannels = ChannelTaskFragment.filterByType(selectedChannels, DsApiEnums.ChannelTypeEnum.FacebookPage);
        if (!fbPageChannels.isEmpty()) {
            addChannelItem(CHANNEL_INDEX_USER_CHANNEL, fbPageChannels, null, false, 1);
        }
    }

    /**
     * Adds only a prompt row. No connected LinkedIn channel gives a connect row, connected but
     * unselected gives a row that opens the picker, and selected LinkedIn channels add no row
     * here. In reaction mode it is limited to Facebook posts.
     */
    private void addLinkedInRows(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels, @NonNull List<DsApiUserChannel> selectedChannels) {
        if (!linkedInAvailable) {
            return;
        }
        if (reactionType != null
                && !(ChannelFormatter.isFacebook(post.provider))) {
            // LinkedIn reaction is only available for Facebook posts
            return;
        }
        DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.LinkedIn;
        List<DsApiUserChannel> linkedInChannels = ChannelTaskFragment.filterByType(connectedChannels, channelType);
        List<DsApiUserChannel> linkedInSelected = ChannelTaskFragment.filterByType(selectedChannels, channelType);
        if (linkedInChannels.isEmpty()) {
            addChannelRow(R.drawable.channel_linkedin, R.string.share_label_linkedin_unconnected_state, view ->  onLinkedInConnectClick(view));
        } else if (linkedInSelected.isEmpty()) {
            addChannelRow(R.drawable.channel_linkedin, R.string.share_label_linkedin_unselected_state, view ->  onLinkedInUnselectedClick(post, view));
        }
    }

    /**
     * Uses the post's suggested share texts and shows up to MAX_AUTO_CHANNELS extra provider
     * icons.
     */
    private void addOtherChannelRow(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        // Include any channels other than Twitter and LinkedIn.
        List<DsApiUserChannel> otherUserChannels = filterDisplayableChannels(selectedChannels);
        if (!otherUserChannels.isEmpty()) {
            addChannelItem(CHANNEL_INDEX_DEFAULT, otherUserChannels, PostFeatures.getSuggestedShareTexts(post), false, MAX_AUTO_CHANNELS);
        }
    }

    /**
     * Shows a loading dialog or dismisses the current dialog through the fragment manager.
     */
    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            GenericDialogFragment.showProgress(getActivity(), getString(R.string.progress_bar_loading), true);
        } else {
            GenericDialogFragment.dismissDialog(getFragmentManager());
        }
    }

    /**
     * Static helper for a calling screen that received this activity's result. Messages are
     * checked in order: share message, reaction success message, then error message, which never
     * offers the leaderboard. The leaderboard button also needs the tracker not to have
     * leaderboards disabled. A cancel or null data shows nothing.
     */
    public static void showShareResultFromIntent(int resultCode, Intent data, @NonNull FragmentManager fragmentManager) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras != null) {
            boolean shouldShowLeaderboard = extras.getBoolean("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false) && !AnalyticsTracker.INSTANCE.isLeaderboardDisabled();
            String text = extras.getString("BUNDLE_SHARE_MESSAGE");
            if (!TextUtils.isEmpty(text)) {
                // schedule result or share result from share now!
                SharePostV8Fragment.showResultDialog(text, shouldShowLeaderboard, fragmentManager);
            } else {
                text = extras.getString("BUNDLE_SHARE_SUCCESS_MESSAGE");
                if (!TextUtils.isEmpty(text)) {
                    // share from a reaction
                    SharePostV8Fragment.showResultDialog(text, shouldShowLeaderboard, fragmentManager);
                } else {
                    text = extras.getString("BUNDLE_SHARE_ERROR_MESSAGE");
                    if (!TextUtils.isEmpty(text)) {
                        SharePostV8Fragment.showResultDialog(text, false, fragmentManager);
                    }
                }
            }
        }
    }

    /**
     * Subclasses the builder so the dialog created is a ShareResultsDialogFragment, which handles
     * the leaderboard button. OK is the negative button, and the positive leaderboard button
     * exists only when requested.
     */
    private static void showResultDialog(@NonNull @Size(min = 1) String text, boolean showLeaderboard, @NonNull FragmentManager fragmentManager) {
        AlternativeDialogFragment.Builder b = new AlternativeDialogFragment.Builder() {
            @Override
            protected AlternativeDialogFragment createFragment() {
                return new ShareResultsDialogFragment();
            }
        }.setMessageText(text).setNegativeButton(R.string.ok);
        if (showLeaderboard) {
            b.setPositiveButton(R.string.share_success_button);
        }
        b.show(fragmentManager);
    }

    /**
     * Public and static so that the framework can recreate the dialog by its class name after a
     * configuration change.
     */
    public static class ShareResultsDialogFragment extends AlternativeDialogFragment {
        @Override
        protected void onButtonClicked(int which_button) {
            if (which_button == DialogInterface.BUTTON_POSITIVE) {
                openLeaderboard(getActivity());
            }
        }
    }

    /**
     * Three states: no connected Twitter channel shows a connect row, connected but unselected
     * shows a row that opens the picker, and any selected Twitter channel gets the editable row
     * with a character counter. In reaction mode it applies only to Twitter posts.
     */
    private void addTwitterRows(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels, @NonNull List<DsApiUserChannel> selectedChannels) {
        if (!twitterAvailable) {
            return;
        }
        if (reactionType != null
                && !(ChannelFormatter.isTwitter(post.provider))) {
            // Twitter reaction is only available for Twitter posts
            return;
        }
        DsApiEnums.ChannelTypeEnum channelType = DsApiEnums.ChannelTypeEnum.Twitter;
        List<DsApiUserChannel> linkedInChannels = ChannelTaskFragment.filterByType(connectedChannels, channelType);
        List<DsApiUserChannel> linkedInSelected = ChannelTaskFragment.filterByType(selectedChannels, channelType);
        if (linkedInChannels.isEmpty()) {
            addChannelRow(R.drawable.channel_twitter, R.string.share_label_twitter_unconnected_state, view ->  onTwitterConnectClick(view));
        } else if (linkedInSelected.isEmpty()) {
            addChannelRow(R.drawable.channel_twitter, R.string.share_label_twitter_unselected_state, view ->  onTwitterUnselectedClick(post, view));
        } else {
            addTwitterChannelRow(post, linkedInSelected);
        }
    }

    /**
     * Maximum 0 means the extra Twitter channels get no icons and no extra count; only the first
     * one appears, as the avatar.
     */
    private void addTwitterChannelRow(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> twitterChannels) {
        if (!twitterChannels.isEmpty()) {
            addChannelItem(CHANNEL_INDEX_TWITTER, twitterChannels, post.shortSuggestedShareTextList, true, 0);
        }
    }

    /**
     * With no channels at all, the header centers with 16dp padding and shows the empty view;
     * otherwise the header aligns to the end and the channel container is visible. The edit button
     * opens the picker in both cases.
     */
    private void bindHeader(DsApiPost post) {
        boolean noChannels = noChannelsConnected();
        if (noChannels) {
            binding.channelsHeader.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils.setPadding(Utilities.dpToPx(getContext(), 16f), binding.channelsHeader);
            binding.noChannelsView.setVisibility(View.VISIBLE);
            binding.channelsContainer.setVisibility(View.GONE);
        } else {
            binding.channelsHeader.setGravity(Gravity.END);
            ViewUtils.setPadding(0, binding.channelsHeader);
            binding.noChannelsView.setVisibility(View.GONE);
            binding.channelsContainer.setVisibility(View.VISIBLE);
        }
        binding.editChannelsButton.setAccentColor(VoiceStormApp.appContext.getAccentColor());
        binding.editChannelsButton.setOnClickListener((view) -> onPostChannelsClick(post, view));
    }

    /**
     * Launches the add-channel flow for one provider through the custom tab helper, naming
     * SharePostV8 as the destination to return to.
     */
    private void startAddChannel(String canonicalName) {
        AddChannelActivity.Launcher launcher = new AddChannelLauncher(ActivityNavigator.Destination.SharePostV8, channelConnector, getActivity());
        launcher.launch(launcher.buildRequest(canonicalName));
    }

    private void focusEditor() {
        binding.editorArea.requestFocus();
    }

    /**
     * Adds at most three icons; an option whose icon cannot be added is skipped and not counted.
     * For example, with five options where the second yields null, icons appear for the first,
     * third and fourth.
     */
    private void showOtherSharingIcons(DsApiPost post, List<DsApiOtherSharingOptionConfig> otherSharingOptionConfigs) {
        int added=0;
        for (DsApiOtherSharingOptionConfig otherOption : otherSharingOptionConfigs) {
            ImageView imageView = ChannelFormatter.addChannelIcon(getContext(), binding.otherSharingIcons, otherOption.channelType, true, 8);
            if (imageView == null) {
                continue;
            }
            imageView.setContentDescription(otherOption.displayName);
            if (3 <= ++added) {
                break;
            }
        }
    }

    /**
     * Hides the other sharing options row when the post has none; otherwise shows its icons and
     * opens the share-more screen on tap.
     */
    private void bindOtherSharingOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> otherSharingOptionConfigs = ChannelFormatter.getOtherSharingOptions(post);
        if (otherSharingOptionConfigs.isEmpty()) {
            binding.otherSharingOptions.setVisibility(View.GONE);
        } else {
            binding.otherSharingOptions.setVisibility(View.VISIBLE);
            showOtherSharingIcons(post, otherSharingOptionConfigs);
            binding.otherSharingOptions.setOnClickListener((sharing)-> openShareMore(post, sharing));
        }
    }

    /**
     * Enabled icons get the accent color with SRC_ATOP, so the color replaces the icon's visible
     * pixels; disabled icons get back the filter saved in onCreateOptionsMenu.
     */
    private void tintIcon(@NonNull Drawable drawable, boolean isEnabled) {
        if (isEnabled) {
            Integer primaryColor = VoiceStormApp.appContext.getAccentColor();
            drawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.setColorFilter(defaultIconFilter);
        }
    }

    /**
     * Inflates with attachToParent true, so each prompt row goes straight into the container in
     * call order; Glide loads the logo with the shared logo options.
     */
    private void addChannelRow(@DrawableRes final int logoId, @StringRes final int labelId, @NonNull final View.OnClickListener onChannelRowClick) {
        ConnectedChannelBinding connectedRow = ConnectedChannelBinding.inflate(LayoutInflater.from(getContext()), binding.channelsContainer, true);
        connectedRow.channelName.setText(labelId);
        connectedRow.getRoot().setOnClickListener(onChannelRowClick);
        Glide.with(this).asDrawable().load(logoId).apply(PostDisplayOptions.logoOptions()).into(connectedRow.channelIcon);
    }

    /**
     * A focused editor grows to any number of lines and gets the keyboard. An unfocused one
     * collapses to MAX_TYPING_LINES, moves the cursor to the start so the text shows from its
     * beginning, and hides the keyboard.
     */
    private void onEditorFocusChanged(View v, boolean hasFocus) {
        Log.d(LOG_TAG, "updateMaxLines: view: " + v + ", hasFocus: " + hasFocus);
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setMaxLines(hasFocus
                    ? Integer.MAX_VALUE
                    : MAX_TYPING_LINES);
            if (hasFocus) {
                getHelperActivity().showKeyboard(editText);
            } else {
                editText.setSelection(0);
                getHelperActivity().hideKeyboard(editText);
            }
        }
    }

    /**
     * selectedChannels must be non-empty, since its first channel is removed to become the avatar;
     * every caller checks this. The row is inflated into the container, and an existing
     * ChannelItem for the index is rebound rather than replaced, keeping its saved text and
     * suggestion.
     */
    private void addChannelItem(int channelIndex, @NonNull List<DsApiUserChannel> selectedChannels, @Nullable List<String> suggestions, boolean allowCommentEntry, int maxChannels) {
        ShareSelectedChannelBinding channelRowBinding = ShareSelectedChannelBinding.inflate(LayoutInflater.from(getContext()), binding.channelsContainer, true);

        ChannelItem channelItem = channelItems.get(channelIndex);

        if (channelItem == null) {
            channelItem = new ChannelItem(channelRowBinding, selectedChannels, suggestions);
            channelItems.put(channelIndex, channelItem);
        } else {
            channelItem.rebind(channelRowBinding, selectedChannels);
        }

        // Works on a copy so removing the avatar channel does not change the list stored in the
        // ChannelItem.
        List<DsApiUserChannel> workingChannels = new ArrayList<>(selectedChannels);
        DsApiUserChannel primaryChannel = workingChannels.remove(0);

        boolean authNeeded = channelItem.hasAuthRequiredChannels();

        BindingAdapters.loadChannelImage(channelRowBinding.channelAvatar, primaryChannel, !authNeeded);
        channelRowBinding.shareTextInput.setFocusable(!authNeeded);
        channelRowBinding.authRequiredLabel.setVisibility(authNeeded ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the counter's space so rows without comment entry keep the
        // same layout.
        channelRowBinding.charCounter.setVisibility(allowCommentEntry ? View.VISIBLE : View.INVISIBLE);

        if (allowCommentEntry) {
            // Take the character limit from the post's Twitter comment rules.
            for (DsApiPostShareCommentRules commentRules : post.shareCommentRules) {
                if (ChannelFormatter.isTwitter(commentRules.provider)) {
                    channelRowBinding.charCounter.setTwitterCharLimit(commentRules.shareMaxCharacterLimit);
                    break;
                }
            }
            channelRowBinding.charCounter.attachEditText(channelRowBinding.shareTextInput);
            channelRowBinding.charCounter.setOnTextValidityChangedListener((percentage) -> onTextValidityChanged(percentage));
        }

        // A row needing authentication is dimmed, its editor is not focusable, and a tap anywhere
        // on it opens the picker, where the channel can be reconnected.
        if (authNeeded) {
            channelRowBinding.getRoot().setAlpha(0.5f);
            channelRowBinding.getRoot().setOnClickListener((add)-> onEmptyChannelRowClick(add));
        } else {
            channelRowBinding.channelAvatar.setOnClickListener((channel)-> onChannelIconClick(channel));
            channelRowBinding.shareTextInput.setOnFocusChangeListener((editor, focused)-> onEditorFocusChanged(editor,focused));
        }

        // The suggestion text is applied only to an empty editor, so text restored by rebind is
        // never overwritten.
        if (suggestions != null && !suggestions.isEmpty()) {
            // Restore this channel's suggestion or choose one randomly.
            if (channelItem.textSuggestionIndex == -1) {
                channelItem.textSuggestionIndex = randomIndex(suggestions.size());
            }
            if (channelRowBinding.shareTextInput.length() == 0) {
                // Apply the suggestion if the user has not typed anything.
                String text = suggestions.get(channelItem.textSuggestionIndex);
                channelRowBinding.shareTextInput.setText(text);
            }

            channelRowBinding.suggestionButton.setAccentColor(VoiceStormApp.appContext.getAccentColor());
            if (!authNeeded) {
                channelRowBinding.suggestionButton.setOnClickListener((suggestion)-> onTextSuggestionClick(suggestions, channelIndex, suggestion));
            }
        } else {
            // Without suggestions, the suggestion button is removed from the layout.
            channelRowBinding.shareTextInput.setSelection(0);
            channelRowBinding.suggestionButton.setVisibility(View.GONE);
        }

        if (!workingChannels.isEmpty()) {
            // Show icons for the remaining selected channels.
            Log.d(LOG_TAG, "addSelectedChannelView: " + ChannelFormatter.toLogString(workingChannels));
            channelRowBinding.channelIcons.setOnClickListener((channels)-> onSelectedChannelsClick(channels));
            List<String> channelTypes = providerNames(workingChannels);
            // Icons are drawn per distinct provider, but the extra count is per channel. Example:
            // five remaining channels with providers [A, A, B, C, D] and maxChannels 3 show icons
            // A, B, C, and extraCount 5 - 3 = 2. With maxChannels 0 no icons are drawn and
            // extraCount stays 0.
            for (int idx = 0; idx < channelTypes.size() && idx < maxChannels; idx++) {
                String channelTypeName = channelTypes.get(idx);
                ChannelFormatter.addChannelIcon(getContext(), channelRowBinding.channelIcons, channelTypeName, true, 3f);
            }
            int extraCount = 0;
            if (maxChannels > 0) {
                extraCount = workingChannels.size() - maxChannels;
            }
            if (extraCount > 0) {
                channelRowBinding.extraChannelsCount.setText(getString(R.string.share_connected_extra, extraCount));
                channelRowBinding.extraChannelsCount.setOnClickListener((channels)-> onExtraChannelsClick(channels));
            }
        }
    }

    /**
     * Distinct provider names in order of first appearance, so the icons follow the channel order.
     */
    private static List<String> providerNames(@NonNull List<DsApiUserChannel> userChannels) {
        List<String> ordered = new ArrayList<>();
        for (DsApiUserChannel channel : userChannels) {
            if (!ordered.contains(channel.provider)) {
                ordered.add(channel.provider);
            }
        }
        return ordered;
    }

    /**
     * Sends the reaction for the fragment-wide selectedChannels, not per row. With an empty
     * selection nothing is sent and no message is shown. The result arrives in onReactionComplete.
     */
    private void submitReaction() {
        if (!selectedChannels.isEmpty()) {
            SharePostTaskFragment shareTask = SharePostTaskFragment.findOrCreate(getFragmentManager());
            long selfUserId = DsApiHelper.getInstance(getActivity()).getSessionManager().getUserId();
            shareTask.postReaction(post.postId, this.reactionType, selfUserId, toLongList(ChannelFormatter.getChannelIds(selectedChannels)), null, userActivityReason, activityId, createFragmentCallback("onReactionComplete"));
        }
    }

    /**
     * Shows progress first. It then gathers one CommentItem per row that has selected, fully
     * authenticated channels, with the row's current text, and starts the share task. The result,
     * with the schedule type and times bound ahead, reaches onShareComplete.
     */
    private void doShare(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduledTimes) {
        setProgressVisible(true);

        List<SharePostTaskFragment.CommentItem> channelItemList = new ArrayList<>(MAX_AUTO_CHANNELS);
        // Collect the share items in channel index order: Twitter, other channels, Facebook Page.
        for (int channelIndex = 0; channelIndex < MAX_AUTO_CHANNELS; channelIndex++) {
            ChannelItem channelItem = channelItems.get(channelIndex);
            if (channelItem != null
                    && channelItem.hasSelectedChannels()) {
                String shareText = channelItem.binding.shareTextInput.getText().toString();
                channelItemList.add(new SharePostTaskFragment.CommentItem(channelItem.selectedChannels, shareText));
            }
        }
        // When no row qualifies, the share task is not started and only a warning is logged.
        if (!channelItemList.isEmpty()) {
            getHelperActivity().hideKeyboard(null);
            SharePostTaskFragment shareTask = SharePostTaskFragment.findOrCreate(getFragmentManager());
            if (shareTask != null) {
                shareTask.startShare(post.postId, scheduleType, userActivityReason, activityId, createFragmentCallback("onShareComplete").withArgs(scheduleType, scheduledTimes), scheduledTimes, channelItemList);
            }
        } else {
            Log.w(LOG_TAG, "doShare: no share");
        }
    }

    /**
     * Asks before overwriting edited text; the pressed button is passed to the given callback.
     */
    private void showReplaceConfirm(Callback confirmCallback) {
        new AlternativeDialogFragment.Builder()
                .setTitle(R.string.share_replace_message)
                .setMessage(R.string.share_replace_message_confirm)
                .setPositiveButton(R.string.share_replace_message_button_label)
                .setNegativeButton(R.string.cancel)
                .setCallback(confirmCallback)
                .show(getFragmentManager());
    }

    /**
     * Opens the leaderboards for the signed-in user, with the first leaderboard opened
     * automatically.
     */
    private static void openLeaderboard(FragmentActivity activity) {
        long userId = SessionManager.getInstance().getUserId();
        Bundle arguments = BundleBuilder.of()
                .putLong("com.garlevio.android.voicestorm.UserId", userId)
                .putFlag("BUNDLE_AUTO_OPEN_FIRST", true)
                .getBundle();
        ActivityNavigator.start(activity, ActivityNavigator.Destination.AllLeaderboards, arguments);
    }
}
