/*
 * Runs the share screen for one post, in one of two modes. Without a reaction type it shares text
 * to selected channels, now or on a schedule. With a reaction type it posts a like, comment or
 * share through the channels that match the post's provider. onCreateView reads the arguments,
 * picks the initial channel ids and loads the user's channels, then either sends the user off to
 * add a channel or calls setSelectedChannels. setSelectedChannels rebuilds the channel rows, the
 * has*Selected flags and the text targets, which the tooltip, icon and share code read afterwards.
 * Channel picker results come back through onActivityResult and rebuild the selection, and each
 * share or reaction ends by setting the activity result and finishing.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.BundleBuilder;
import app.ui.MediaTypeChecker;
import app.ui.PostFeatures;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.android.voicestorm.channel.ChannelHelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.auth.DsApiHelper;
import app.auth.DsApiPersister;
import app.binding.AddChannelHorizontalBinding;
import app.binding.SharePostBinding2;
import app.net.ApiLogger;
import app.net.AppConfig;
import app.util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

/**
 * The fragment is its own schedule-dialog callback and registers itself as the activity's touch
 * interceptor at the end of onCreateView. handleTouchEvent removes that registration after the
 * first touch it consumes.
 */
public class ShareViewFragment extends ChannelHelperFragment implements GenericDialogFragment.DialogCallback, HelperActivity.InputInterceptor {
    public static final String FRAGMENT_TAG = ShareViewFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * These three flags are recomputed from scratch by every updateSharingIcons call.
     * setupShareTargets reads them to decide which targets get suggestions, and getTooltipAnchor
     * reads them to place the add-channel tooltip.
     */
    public boolean hasTwitterSelected = false;
    public boolean hasFacebookSelected = false;
    public boolean hasOtherSelected = false;

    /**
     * Counts icon groups rather than channels. Each Twitter row adds one, while Facebook and the
     * "other" group add one each at most. For example, two Twitter rows plus one LinkedIn row give
     * 3. showTooltips needs more than 1 to show the add-channel tooltip.
     */
    private int selectedChannelCount = 0;

    private SharePostBinding2 binding;

    private Button shareButton;
    private DsApiPost post;
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    private String shareType;
    private DsApiEnums.UserActivityReasonEnum activityReason;
    private Long activityId;
    private String reactionDisplayText;
    private int reactionMaxCharacterLimit;
    /**
     * Rebuilt from scratch by each loadUserChannels call and keyed by userChannelId.
     * setSelectedChannels resolves ids through it, so an id missing here gets no row.
     */
    private Map<Long, DsApiUserChannel> userChannelsById;
    /**
     * Holds one ChannelHolder per selected id that resolved to a loaded channel, in the order the
     * ids were given. Every setSelectedChannels call replaces the list.
     */
    private List<ChannelHolder> selectedChannelRows;
    /**
     * Keeps the id array as last passed to setSelectedChannels, including ids that did not resolve
     * to a channel. It is saved in onSaveInstanceState and restored in onCreateView, and it is
     * passed to the channel picker as the current selection.
     */
    private long[] selectedChannelIds;
    /**
     * Written by onAddChannel. A value of 0 means no channel was reported, and onActivityResult
     * treats that as the cue to close the screen after request 3.
     */
    private long lastAddedChannelId;
    /**
     * Holds the Twitter, Facebook and other helpers, in that order, built by setupShareTargets. It
     * stays null in reaction mode, which getActiveInputField checks before iterating.
     */
    private List<SuggestionTextHelper> shareTargets;
    /**
     * Built by bindShareOptionVisibility before any canShareTo* method reads it. Those methods
     * look up channel types in it directly.
     */
    private Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> channelOptionsByType;
    private SuggestionTextHelper twitterTarget;
    private SuggestionTextHelper facebookTarget;
    private SuggestionTextHelper otherTarget;
    private SimpleTooltip firstSwitchTooltip;
    private SimpleTooltip addChannelTooltip;
    /**
     * The current watchers are kept so that setupShareTargets can detach the previous instance
     * before attaching a new one. Without this, each rebuild of the selection would stack another
     * listener on the same field.
     */
    private TextWatcher facebookTextWatcher;
    private TextWatcher otherTextWatcher;

    public ShareViewFragment() {
        super();
    }

    /**
     * Walks the selected rows and shows one icon container per provider group. It also picks the
     * group whose text section is shown, with Twitter first, then Facebook, then other. For
     * example, rows [LinkedIn, Facebook] first set "other", then Facebook replaces it. Rows
     * [Facebook, Twitter] end on Twitter. The flags and count are reset first so that a rebuilt
     * selection does not keep stale groups.
     */
    private void updateSharingIcons() {
        // All three containers are hidden up front, and only the groups found in the loop are
        // shown again.
        binding.twitterContainer.setVisibility(View.GONE);
        binding.facebookContainer.setVisibility(View.GONE);
        binding.otherContainer.setVisibility(View.GONE);
        int sharedByChannel = 0;
        List<String> allOtherProviders = new ArrayList<>();
        selectedChannelCount = 0;
        hasTwitterSelected = false;
        hasFacebookSelected = false;
        hasOtherSelected = false;

        for (ChannelHolder channelHolder : selectedChannelRows) {
            if (ChannelFormatter.isTwitterProvider(channelHolder.channel.provider)) {
                // The Twitter icon and container are set on every Twitter row. The count goes up
                // each time, but the same container is just made visible again.
                binding.twitterIcon.setImageResource(ChannelFormatter.getProviderIcon(getContext(), channelHolder.channel.provider, true));

                binding.twitterContainer.setVisibility(View.VISIBLE);
                selectedChannelCount++;
                hasTwitterSelected = true;
                sharedByChannel = R.id.twitter_icon_button;
            } else if (ChannelFormatter.isFacebookProvider(channelHolder.channel.provider)) {
                // Only the first Facebook row is counted, because after it the container is
                // already VISIBLE.
                if (binding.facebookContainer.getVisibility() == View.GONE) {
                    // Facebook takes the section away from "other" but never from Twitter.
                    if (sharedByChannel != R.id.twitter_icon_button) {
                        sharedByChannel = R.id.facebook_icon_button;
                    }
                    binding.facebookIcon.setImageResource(ChannelFormatter.getProviderIcon(getContext(), channelHolder.channel.provider, true));

                    binding.facebookContainer.setVisibility(View.VISIBLE);
                    selectedChannelCount++;
                    hasFacebookSelected = true;
                }
            } else {
                // Distinct non-Twitter, non-Facebook providers are collected in first-seen order,
                // and that order decides the stacking order in createStackedIcon.
                if (!allOtherProviders.contains(channelHolder.channel.provider)) {
                    allOtherProviders.add(channelHolder.channel.provider);
                }

                // "Other" becomes the shown section only if no earlier row has claimed it.
                if (sharedByChannel == 0) {
                    sharedByChannel = R.id.other_icon_button;
                }

                if (!hasOtherSelected){
                    selectedChannelCount++;
                }
                hasOtherSelected = true;
            }
        }

        // Dividers are set before the section is chosen, so that the padding matches the number of
        // visible groups.
        updateDividerPadding(selectedChannelCount, sharedByChannel);

        if (!allOtherProviders.isEmpty()) {
            // Two or more distinct other providers get a two-layer stacked icon, and
            // createStackedIcon shows a "+n" count for the rest. A single provider uses its plain
            // icon and hides the count.
            if (allOtherProviders.size() > 1) {
                LayerDrawable stackedOtherIcon = createStackedIcon(allOtherProviders);
                binding.otherIcon.setImageDrawable(stackedOtherIcon);
            } else {
                binding.otherIcon.setImageResource(ChannelFormatter.getProviderIcon(getContext(), allOtherProviders.get(0), true));
                binding.extraCountText.setVisibility(View.GONE);
            }
            binding.otherContainer.setVisibility(View.VISIBLE);
        } else {
            binding.otherContainer.setVisibility(View.GONE);
            binding.extraCountText.setVisibility(View.GONE);
        }

        // Shows the text section chosen above and tints the icons of the groups that are not
        // chosen.
        showIconForSelection(sharedByChannel);
    }

    /**
     * Reaction mode checks whether any loaded channel matches the post's provider key, ignoring
     * case. Share-type mode checks the requested shareType the same way. With neither set the
     * answer is always true, and an empty channel map gives false in both checking modes.
     */
    private boolean isChannelAlreadyConnected() {
        if (reactionType != null) {
            boolean result = false;

            for (DsApiUserChannel userChannel : userChannelsById.values()) {
                if (userChannel.provider.equalsIgnoreCase(PostFeatures.getProviderKey(post.provider))) {
                    result = true;
                    break;
                }
            }

            return result;
        } else if (shareType != null) {
            boolean result = false;

            for (DsApiUserChannel userChannel : userChannelsById.values()) {
                if (userChannel.provider.equalsIgnoreCase(shareType)) {
                    result = true;
                    break;
                }
            }

            return result;
        }
        return true;
    }

    /**
     * In reaction mode at least one selected row must match the post's provider, ignoring case. A
     * plain share always passes. setSelectedChannels shows the empty state when this fails.
     */
    private boolean isPostProviderSelected() {
        if (reactionType != null) {
            for (ChannelHolder channelHolder : selectedChannelRows) {
                if (channelHolder.channel.provider.equalsIgnoreCase(PostFeatures.getProviderKey(post.provider))) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    /**
     * Decides whether suggested-text switches are active, which gates the first tooltip. When the
     * Facebook section is showing, the config must enable suggestions on all channels and the
     * secondary switch must be enabled. Otherwise the primary or tertiary switch being enabled is
     * enough.
     */
    private boolean isSuggestedTextEnabled() {
        if (binding.facebookSection.getVisibility() == View.VISIBLE) {
            return AppConfig.getConfig().getSettings().getEnableSuggestedShareText() == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllChannels
                    && binding.secondarySwitch.isEnabled();
        } else {
            return binding.primarySwitch.isEnabled() || binding.tertiarySwitch.isEnabled();
        }
    }

    private boolean anyShareToggleVisible() {
        return binding.primarySwitch.getVisibility() == View.VISIBLE
                || binding.secondarySwitch.getVisibility() == View.VISIBLE
                || binding.tertiarySwitch.getVisibility() == View.VISIBLE;
    }

    /**
     * Posted by showTooltips with a 3000 ms delay, so that any tooltip still showing is dismissed
     * three seconds later.
     */
    Runnable hideTooltipsTask = new Runnable() {
        @Override
        public void run() {
            dismissTooltips();
        }
    };

    /**
     * Each tooltip is built only when its condition in showTooltips holds, so either field may
     * still be null here.
     */
    private void dismissTooltips() {
        if (firstSwitchTooltip != null) firstSwitchTooltip.dismiss();
        if (addChannelTooltip != null) addChannelTooltip.dismiss();
    }

    /**
     * Update listener for the 150 ms collapse animation started in handleTouchEvent. Each frame
     * writes the animated height into the panel's layout params. When the height reaches 0 the
     * panel is removed from layout and the keyboard is shown.
     */
    private void applyAnimatedHeight(ValueAnimator valueAnimator) {
        int animatedValue = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.suggestionPanel.getLayoutParams();
        layoutParams.height = animatedValue;
        binding.suggestionPanel.requestLayout();

        if (binding.suggestionPanel.getLayoutParams().height == 0) {
            binding.suggestionPanel.setVisibility(View.GONE);
            getHelperActivity().showKeyboard(null);
        }
    }

    /**
     * Assumes showTooltips has already built firstSwitchTooltip. The isShowing check stops a
     * second post from showing it twice.
     */
    private void showFirstSwitchTooltip() {
        if (firstSwitchTooltip.isShowing() == false) {
            firstSwitchTooltip.show();
        }
    }

    /**
     * Assumes showTooltips has already built addChannelTooltip, and the isShowing check prevents a
     * duplicate show.
     */
    private void showAddChannelTooltip() {
        if (addChannelTooltip.isShowing() == false) {
            addChannelTooltip.show();
        }
    }

    /**
     * Returns RESULT_OK to the caller with the message, schedule type and selected row count. The
     * count is the number of rows, not the number of channels that succeeded. The leaderboard flag
     * can be true only for Now shares, when leaderboards are enabled and the post awards share
     * points above 0.
     */
    private void finishWithSuccess(DsApiEnums.ScheduleTypeEnum type, String messageText) {
        Intent intent = new Intent();

        boolean showLeaderboard;
        switch (type) {
            case Now:
                showLeaderboard =
                        AppConfig.getConfig().getSettings().enableLeaderboards
                                && post.sharePoints > 0;
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", showLeaderboard);
                break;
            case Auto:
            case Manual:
                intent.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
                break;
        }
        intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", messageText);
        intent.putExtra("BUNDLE_SHARE_TYPE", type);
        intent.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", selectedChannelRows.size());
        intent.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Blocks sharing when exactly one channel is selected and that channel needs
     * re-authentication. With two or more channels, an AuthRequired one does not block.
     */
    private boolean isSingleChannelAuthRequired() {
        return (selectedChannelRows.size() == 1 && selectedChannelRows.get(0).channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired);
    }

    /**
     * Indexes the configured extra sharing options by channel type. If two options share a type,
     * the later one wins.
     */
    private static Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> toChannelTypeMap(@NonNull List<DsApiOtherSharingOptionConfig> options)
    {
        Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> map = new HashMap<>(options.size());

        for (DsApiOtherSharingOptionConfig option : options) {
            map.put(option.getChannelType(), option);
        }

        return map;
    }

    /**
     * Shows the text section for the given icon id and hides the other two. The Twitter character
     * counter is tied to the Twitter section. Any other id, such as 0 when nothing is selected,
     * hides every section. This method can only disable the share button and never re-enables it.
     */
    private void showIconForSelection(int selectedId) {
        boolean twitterSelected = selectedId == R.id.twitter_icon_button;
        boolean facebookSelected = selectedId == R.id.facebook_icon_button;
        boolean otherSelected = selectedId == R.id.other_icon_button;

        binding.twitterSection.setVisibility(twitterSelected ? View.VISIBLE : View.GONE);
        binding.charCounter.setVisibility(twitterSelected ? View.VISIBLE : View.GONE);
        binding.facebookSection.setVisibility(facebookSelected ? View.VISIBLE : View.GONE);
        binding.otherSection.setVisibility(otherSelected ? View.VISIBLE : View.GONE);

        setChannelIcon(twitterSelected, binding.twitterIcon, R.drawable.channel_twitter);
        setChannelIcon(facebookSelected, binding.facebookIcon, R.drawable.channel_facebook);
        setOtherIconDrawable(otherSelected, binding.otherIcon);

        binding.setTwitterMode(twitterSelected);

        if (shouldDisableShare()){
            shareButton.setEnabled(false);
        }
    }

    /**
     * Padding values are in dp, converted per call. The other container gets a left divider and 24
     * dp side padding only when more than one group is shown. The Facebook container gets the
     * divider only when Twitter, which sits before it, is the chosen section.
     */
    private void updateDividerPadding(int selectedChannels, int sharedByChannel) {
        if (selectedChannels > 1) {
            binding.otherContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.otherContainer.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
        } else {
            binding.otherContainer.setBackground(null);
            binding.otherContainer.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
        }
        if (sharedByChannel == R.id.twitter_icon_button) {
            binding.facebookContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.facebookContainer.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
        } else {
            binding.facebookContainer.setBackground(null);
            binding.facebookContainer.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
        }
    }

    /**
     * Recomputes the distinct other providers the same way updateSharingIcons does, so the icon
     * can be redrawn when the chosen section changes. A stacked icon is tinted as a whole when not
     * chosen, and a single provider goes through setChannelIcon.
     */
    private void setOtherIconDrawable(boolean selected, ImageButton otherIcon) {
        List<String> allOtherProviders = new ArrayList<>();

        for (ChannelHolder channelHolder : selectedChannelRows) {
            if (!ChannelFormatter.isTwitterProvider(channelHolder.channel.provider)
                    && !ChannelFormatter.isFacebookProvider(channelHolder.channel.provider)) {
                if (!allOtherProviders.contains(channelHolder.channel.provider)) {
                    allOtherProviders.add(channelHolder.channel.provider);
                }

            }
        }

        if (!allOtherProviders.isEmpty()) {
            if (allOtherProviders.size() > 1) {
                // Creating the stacked icon also refreshes the "+n" overflow label as a side
                // effect.
                LayerDrawable stackedOtherIcon = createStackedIcon(allOtherProviders);
                if (!selected) {
                    Drawable backgroundLayer = stackedOtherIcon.getDrawable(0);
                    stackedOtherIcon.mutate(); // Mutate to avoid shared state
                    stackedOtherIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
                }
                otherIcon.setImageDrawable(stackedOtherIcon);
            } else {
                setChannelIcon(selected, otherIcon, ChannelFormatter.getProviderIcon(getContext(), allOtherProviders.get(0), true));
            }
        }
    }

    /**
     * Sharing is off with no selected ids or with a lone channel that needs authentication.
     */
    private boolean shouldDisableShare(){
        return isSingleChannelAuthRequired() || selectedChannelIds.length < 1;
    }

    /**
     * Copy-link is offered only for posts without media that are not image-only, and only when the
     * config shows post share links.
     */
    public static boolean shouldShowShareLinks(DsApiPost post) {
        return !post.shareImagesOnly
                && !MediaTypeChecker.hasMedia(post)
                && AppConfig.getConfig().getSettings().showPostShareLinks;
    }

    /**
     * Because && binds tighter than ||, a video post qualifies on its own. Any other post needs no
     * media, must be shareable and not image-only, and email sharing must be enabled.
     */
    public static boolean canShareByEmail(DsApiPost post) {
        return MediaTypeChecker.isVideoPost(post)
                || !MediaTypeChecker.hasMedia(post)
                && PostFeatures.isShareable(post)
                && !post.shareImagesOnly
                && AppConfig.getConfig().getSettings().enableShareByEmail;
    }

    /**
     * Reports failure with result code 2 instead of RESULT_OK, so the caller reads
     * BUNDLE_SHARE_ERROR_MESSAGE.
     */
    private void finishWithError(String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", errorMessage);

        getActivity().setResult(2, intent);
        getActivity().finish();
    }

    /**
     * By the same precedence as canShareByEmail, a video post qualifies directly. Other posts need
     * no media, must be shareable, and native sharing must be enabled.
     */
    public static boolean canShareNatively(DsApiPost post) {
        return MediaTypeChecker.isVideoPost(post)
                || !MediaTypeChecker.hasMedia(post)
                && PostFeatures.isShareable(post)
                && AppConfig.getConfig().getSettings().enableNativeMobileSharing;
    }

    /**
     * Each tooltip is shown only while tryMarkShown returns true for its id. The first-switch
     * tooltip also needs a visible switch and suggested text enabled, and the add-channel tooltip
     * needs more than one icon group.
     */
    private void showTooltips() {
        if (anyShareToggleVisible() && isSuggestedTextEnabled() && DsApiPersister.tryMarkShown(getContext(), "tooltip_id_first_switch")) {
            View anchor1 = getTooltipAnchor(1);

            firstSwitchTooltip = new SimpleTooltip.Builder(getContext())
                    .anchorView(anchor1)
                    .contentView(R.layout.tooltip_layout, R.id.tooltip_text)
                    .text(R.string.tool_tip_switch_text)
                    .gravity(Gravity.BOTTOM)
                    .transparentOverlay(true)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .animated(false)
                    .build();

            // The show is posted rather than called directly, so that it runs after the current
            // layout pass and the anchor view has a position.
            binding.tooltipHost.postDelayed(() -> showFirstSwitchTooltip(), 0);
        }
        // Dismissal is scheduled whether or not any tooltip was built, and dismissTooltips ignores
        // tooltips that are null.
        binding.shareButtonView.postDelayed(hideTooltipsTask, 3000);

        if (selectedChannelCount > 1 && DsApiPersister.tryMarkShown(getContext(), "tooltip_id_first_add")) {
            View anchor2 = getTooltipAnchor(2);

            addChannelTooltip = new SimpleTooltip.Builder(getContext())
                    .anchorView(anchor2)
                    .contentView(R.layout.tooltip_layout, R.id.tooltip_text)
                    .text(R.string.tool_tip_add_sharing_text)
                    .gravity(Gravity.TOP)
                    .transparentOverlay(true)
                    .animated(false)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .build();

            // The add-channel tooltip appears 750 ms later than the switch tooltip, and both fall
            // under the same 3000 ms dismissal.
            binding.tooltipHost.postDelayed(() -> showAddChannelTooltip(), 750);
        }
        // This posts the same dismissal runnable a second time, relative to the same moment.
        binding.shareButtonView.postDelayed(hideTooltipsTask, 3000);
    }

    /**
     * Hides the share button's parent row and shows both the inline progress view and a loading
     * dialog. hideProgress undoes all three.
     */
    private void showProgress() {
        ((View)shareButton.getParent()).setVisibility(View.GONE);
        binding.progressView.setVisibility(View.VISIBLE);
        GenericDialogFragment.showLoadingDialog(getActivity(), getString(R.string.progress_bar_loading), true);
    }

    /**
     * With no loaded channels it opens AddChannel under request 2. Otherwise it opens the channel
     * list under request 1 with the current ids, so the picker starts from this selection. Either
     * way the fragment registers on the event bus, and onAddChannel unregisters it.
     */
    private void launchChannelPicker() {
        if (userChannelsById == null || userChannelsById.isEmpty()) {
            List<String> channelTypes = getArgumentsBundle().getStringArrayList("BUNDLE_CHANNEL_TYPES");
            Bundle bundle = BundleBuilder.of()
                    .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                    .putStringList("BUNDLE_CHANNEL_TYPES",
                            ChannelTaskFragment.buildChannelTypes(post, reactionType != null))
                    .getBundle();
            Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2);
        } else {
            Bundle bundle = BundleBuilder.of()
                    .putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds)
                    .putString("com.garlevio.android.voicestorm.PostId", post.postId)
                    .putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType)
                    .putStringList("BUNDLE_CHANNEL_TYPES",
                            ChannelTaskFragment.buildChannelTypes(post, reactionType != null))
                    .getBundle();
            Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
        }
        VoiceStormApp.appContext.getEventBus().register(this);
    }

    /**
     * Retry target named in onShareComplete. The schedule type arrives as its enum name and is
     * parsed back with valueOf, which throws on an unknown name.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String shareTypeStr, List<Date> scheduledDates) {
        shareToChannels(DsApiEnums.ScheduleTypeEnum.valueOf(shareTypeStr), scheduledDates);
    }

    /**
     * Reverses showProgress. The share row is shown again, and the dialog is dismissed through the
     * fragment manager.
     */
    private void hideProgress() {
        ((View)shareButton.getParent()).setVisibility(View.VISIBLE);
        binding.progressView.setVisibility(View.GONE);
        GenericDialogFragment.dismiss(getFragmentManager());
    }

    /**
     * Reaction mode only: each row updates its selection against the post's provider key, and then
     * the header icon reflects the first selected row.
     */
    private void applyPostProvider() {
        String currentProvider = PostFeatures.getProviderKey(post.provider);

        if (selectedChannelRows != null) {
            for (ChannelHolder channelHolder : selectedChannelRows) {
                channelHolder.updateSelection(currentProvider);
            }
        }

        updateFirstChannelIcon();
    }

    /**
     * Rebuilds the channel strip and all state derived from the selection. Ids that are not in
     * userChannelsById are logged and skipped, and the add-channel row is always appended last.
     * Reaction mode binds the header and provider selection. Share mode must run
     * updateSharingIcons before setupShareTargets, because the latter reads the has*Selected flags
     * it sets.
     */
    private void setSelectedChannels(long[] userChannelIds) {
        // Old rows are removed first, so that repeated calls do not pile up duplicate channel
        // views.
        binding.channelsContainer.removeAllViews();
        selectedChannelRows = new ArrayList<>();

        if (userChannelIds != null && userChannelIds.length > 0) {
            DsApiUserChannel userChannel;
            for (long userChannelId : userChannelIds) {
                userChannel = userChannelsById.get(userChannelId);

                if (userChannel != null)
                {
                    ChannelHolder channelHolder = new ChannelHolder(this, binding.channelsContainer, userChannel);
                    selectedChannelRows.add(channelHolder);
                    binding.channelsContainer.addView(channelHolder.root);
                } else {
                    Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
                }
            }
        }

        AddChannelHorizontalBinding addChannelBinding = AddChannelHorizontalBinding.inflate(
                LayoutInflater.from(getContext()), binding.channelsContainer, false);
        addChannelBinding.setShareView(this);
        binding.channelsContainer.addView(addChannelBinding.getRoot());

        // The empty state and the add-channel label show together, either when no row resolved or
        // when a reaction has no row for the post's provider.
        if (selectedChannelRows != null && !selectedChannelRows.isEmpty() && isPostProviderSelected()) {
            binding.emptyStateView.setVisibility(View.GONE);
            addChannelBinding.channelText.setVisibility(View.GONE);
        } else {
            binding.emptyStateView.setVisibility(View.VISIBLE);
            addChannelBinding.channelText.setVisibility(View.VISIBLE);
        }

        // The raw ids are stored, not just the resolved ones, so saved state and the picker see
        // exactly what was requested.
        selectedChannelIds = userChannelIds;

        if (reactionType != null) {
            binding.reactionContainer.setVisibility(View.VISIBLE);
            binding.shareOptionsContainer.setVisibility(View.GONE);

            bindReactionHeader();
            applyPostProvider();
        } else {
            binding.shareOptionsContainer.setVisibility(View.VISIBLE);
            binding.reactionContainer.setVisibility(View.GONE);

            updateSharingIcons();
            setupShareTargets();
        }

        // Unlike showIconForSelection, this sets the button state both ways.
        if (shouldDisableShare()) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
    }

    /**
     * Reaction mode shows a single icon, that of the first row whose holder reports it selected.
     * If none is selected, the containers keep their previous visibility. Passing 0 groups and the
     * other id removes both dividers.
     */
    private void updateFirstChannelIcon() {
        for (ChannelHolder channelHolder : selectedChannelRows) {
            if (channelHolder.isSelected()) {
                binding.twitterContainer.setVisibility(View.GONE);
                binding.facebookContainer.setVisibility(View.GONE);
                binding.otherContainer.setVisibility(View.VISIBLE);
                binding.otherIcon.setImageResource(ChannelFormatter.getProviderIcon(getContext(), channelHolder.channel.provider, true));
                binding.extraCountText.setVisibility(View.GONE);
                break;
            }
        }
        updateDividerPadding(0, R.id.other_icon_button);
    }

    /**
     * Posted from onCreateView so that it runs after layout. It shrinks the label one pixel of
     * text size at a time until its measured width fits the space left beside the left compound
     * drawable. For example, with a minWidth of 300, a padding of 16, and an icon whose intrinsic
     * and minimum widths are both 48, the label gets 188 px.
     */
    private void fitShareButtonText() {
        // Create a Paint object to measure the text dimensions
        Paint paint = new Paint();
        Rect bounds = new Rect();

        // Set paint properties based on the TextView's properties
        paint.setTypeface(shareButton.getTypeface());
        float textSize = shareButton.getTextSize();
        paint.setTextSize(textSize);

        // Get the button label text
        String text = getString(R.string.post_share);

        // Measure the text bounds
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Get the drawable width and padding
        float drawableSpace = 0;
        Drawable[] drawables = shareButton.getCompoundDrawables(); // Get drawables (e.g., left, top)
        // Index 0 of getCompoundDrawables is the left drawable. Without one, only the drawable
        // padding is taken from the minimum width.
        if (drawables[0] != null)
            drawableSpace = (float) shareButton.getMinWidth() - (float) shareButton.getCompoundDrawablePadding() - (float) drawables[0].getIntrinsicWidth() - (float) drawables[0].getMinimumWidth();
        else
            drawableSpace = (float) shareButton.getMinWidth() - (float) shareButton.getCompoundDrawablePadding();
        // Calculate if the text width exceeds available width
        while(bounds.width() > drawableSpace) {
            // Decrease text size if necessary
            textSize--;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        // Set the adjusted text size
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Branch ids 1, 2 and 3 must match the cases in onBottomSheetBuild. The callback is bound by
     * method name, so renaming that method breaks the sheet.
     */
    private void showShareOptionsSheet(){
        BottomSheetFragment.Builder builder = BottomSheetFragment.builder();
        builder.setTitleResId(R.string.share_post_dialog_title);
        builder.addBranchRes(R.string.schedule_share_now, 1);
        builder.addBranchRes(R.string.schedule_share_auto, 2);
        builder.addBranchRes(R.string.schedule_share_custom, 3);
        builder.setCallback(createFragmentCallback("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    /**
     * Choice 1 shares now and choice 2 schedules automatically, both without dates. Choice 3 opens
     * the date dialog, whose OK result comes back through onDialogButtonPressed under the same
     * request code.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int pagerIndex){
        switch (pagerIndex){
            case 1:
                shareToChannels(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 2:
                shareToChannels(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 3:
                Bundle bundle = new Bundle();
                ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
                bundle.putInt(SharePostTaskFragment.REQUEST_CODE_KEY, 2563);
                fragment.setArguments(bundle);
                fragment.setCallbacks(this, this);
                fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
                break;
        }
    }

    /**
     * Requires at least two providers. Only the first two are drawn, in reverse order, so provider
     * 1 is layer 0 at the bottom and provider 0 is layer 1 on top, inset 20 px from the right so
     * both stay visible. Any further providers appear as a count, so four providers show "+2".
     */
    private LayerDrawable createStackedIcon(List<String> providers) {
        Drawable[] layers = new Drawable[2];
        int layerIndex = 0;

        for (int i = 1; i >= 0; i--) {
            layers[layerIndex++] = ContextCompat.getDrawable(getContext(), ChannelFormatter.getProviderIcon(getContext(), providers.get(i), true));
        }

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        for (int i = 1; i > 0; i--) {
            int inset = i * 20;
            layerDrawable.setLayerInset(i, 0, 0, inset, 0);
        }

        if (providers.size() - 2 > 0) {
            binding.extraCountText.setVisibility(View.VISIBLE);
            binding.extraCountText.setText("+" + (providers.size() - 2));
        } else {
            binding.extraCountText.setVisibility(View.GONE);
        }

        return layerDrawable;
    }

    /**
     * Filter 0 takes every selected row, and duplicate ids collapse in the set. With no selection
     * nothing happens and no progress is shown. Only Comment and Share send the trimmed input
     * text. activityId always holds a value, because onCreateView reads it with a default of 0, so
     * it is sent as a string.
     */
    private void submitReaction() {
        Set<Long> selectedChannelIdSet = ChannelTaskFragment.toChannelIdSet(getChannelsForFilter(0));
        if (!selectedChannelIdSet.isEmpty()) {
            String comment = reactionType == DsApiEnums.ProviderReactionTypeEnum.Comment
                    || reactionType == DsApiEnums.ProviderReactionTypeEnum.Share
                    ? binding.reactionInput.getText().toString().trim() : null;

            long userId = DsApiHelper.getInstance(getActivity()).getSessionManager().getUserId();
            showProgress();

            SharePostTaskFragment.getOrCreate2(getFragmentManager())
                    .postReaction(post.postId, reactionType, userId, new ArrayList<>(selectedChannelIdSet),
                            comment, activityReason, activityId != null ? Long.toString(activityId) : null,
                            FragmentCallback.forMethod("onReactionComplete").withTarget(this));
        }
    }

    /**
     * Groups the selected channels by each share target whose indicator is visible. Each group
     * uses that target's own text and its source-type filter from getChannelsForFilter. Empty
     * groups are dropped. With no groups left, progress is hidden and nothing is sent. Otherwise
     * the schedule type and dates are bound into the onShareComplete callback, so the result
     * handler knows what was requested.
     */
    private void shareToChannels(DsApiEnums.ScheduleTypeEnum scheduleType,
            @Nullable List<Date> scheduledDates) {
        showProgress();

        List<SharePostTaskFragment.CommentItem> items = new ArrayList<>(3);
        List<DsApiUserChannel> channelList;
        for (SuggestionTextHelper target : shareTargets) {
            if (target.isIndicatorVisible()) {
                channelList = getChannelsForFilter(target.getSourceType());

                if (!channelList.isEmpty()) {
                    items.add(new SharePostTaskFragment.CommentItem(channelList, target.getText()));
                }
            }
        }

        if (items.size() > 0) {
            helperActivity.hideKeyboard(null);

            SharePostTaskFragment fragment = SharePostTaskFragment.getOrCreate2(getFragmentManager());
            if (fragment != null) {
                fragment.startShare(post.postId, scheduleType, activityReason,
                        activityId != null ? Long.toString(activityId) : null,
                        createFragmentCallback("onShareComplete")
                                .withArgs(scheduleType, scheduledDates), scheduledDates, items);
            }
        } else {
            hideProgress();
        }
    }
    
    /**
     * Always replaces the map, and a null channel list leaves it empty rather than null. Unlike
     * the initial selection in onCreateView, this load passes no share type and no filterChannels
     * step.
     */
    private void loadUserChannels() {
        userChannelsById = new HashMap<>();
        List<DsApiUserChannel> userChannels = ChannelTaskFragment.loadChannels(post, reactionType != null, null);

        if (userChannels != null) {
            for (DsApiUserChannel userChannel : userChannels) {
                userChannelsById.put(userChannel.userChannelId, userChannel);
            }
        }
    }

    /**
     * Key 1 returns the first visible switch, or null when none is visible. Key 2 chooses an icon
     * from the selection flags. With more than two groups, or Twitter plus Facebook, it anchors on
     * the Facebook icon. Otherwise, such as Twitter plus other, it anchors on the other icon.
     */
    private View getTooltipAnchor(int key){
        switch(key){
            case 1:
                if (binding.primarySwitch.getVisibility() == View.VISIBLE)
                    return binding.primarySwitch;
                else if (binding.secondarySwitch.getVisibility() == View.VISIBLE)
                    return binding.secondarySwitch;
                else if (binding.tertiarySwitch.getVisibility() == View.VISIBLE)
                    return binding.tertiarySwitch;
                break;
            case 2:
                if (selectedChannelCount > 2){
                    return binding.facebookIcon;
                } else if (hasTwitterSelected){
                    if (hasFacebookSelected)
                        return binding.facebookIcon;
                    else
                        return binding.otherIcon;
                } else {
                    return binding.otherIcon;
                }
            default:
                return null;
        }
        return null;
    }

    /**
     * Only rows whose selected flag is set are considered. An unknown source type matches nothing,
     * so the caller gets an empty list.
     */
    @NonNull
    private List<DsApiUserChannel> getChannelsForFilter(int sourceType) {
        List<DsApiUserChannel> channelList = new ArrayList<>(selectedChannelRows.size());
        for (ChannelHolder channelHolder : selectedChannelRows) {
            if (channelHolder.selected.get()) {
                boolean twitter = ChannelFormatter.isTwitterProvider(channelHolder.channel.provider);
                boolean facebook = ChannelFormatter.isFacebookProvider(channelHolder.channel.provider);
                boolean include;
                // 0: all channels, 1: Twitter, 2: neither Twitter nor Facebook, 3: Facebook, 4: not Twitter, 5: not Facebook
                switch (sourceType) {
                    case 0:
                        include = true;
                        break;
                    case 3:
                        include = facebook;
                        break;
                    case 5:
                        include = !facebook;
                        break;
                    case 1:
                        include = twitter;
                        break;
                    case 4:
                        include = !twitter;
                        break;
                    case 2:
                        include = !twitter && !facebook;
                        break;
                    default:
                        include = false;
                }
                if (include) {
                    channelList.add(channelHolder.channel);
                }
            }
        }

        return channelList;
    }

    /**
     * The option map must be built first, because every canShareTo* check reads it. The suggestion
     * panel shows only when its container has child views. In that case the window switches to
     * adjust-resize, so the keyboard shrinks the layout instead of covering it.
     */
    private void bindShareOptionVisibility() {
        channelOptionsByType = toChannelTypeMap(AppConfig.getConfig().getOtherSharingOptions());
        binding.twitterNativeOption.setVisibility(canShareToTwitter(post) ? View.VISIBLE : View.GONE);
        binding.linkedInOption.setVisibility((canShareToLinkedIn(post)) ? View.VISIBLE : View.GONE);
        binding.facebookNativeOption.setVisibility(canShareToFacebookNative(post) ? View.VISIBLE : View.GONE);
        binding.xingOption.setVisibility(canShareToXing(post) ? View.VISIBLE : View.GONE);
        binding.emailOption.setVisibility(canShareByEmail(post) ? View.VISIBLE : View.GONE);
        binding.copyLinkOption.setVisibility(shouldShowShareLinks(post) ? View.VISIBLE : View.GONE);
        binding.nativeShareOption.setVisibility(canShareNatively(post) ? View.VISIBLE : View.GONE);

        boolean showSuggestionPanel = ViewUtils.hasChildren(binding.suggestionContainer);
        binding.suggestionPanel.setVisibility(showSuggestionPanel ? View.VISIBLE : View.GONE);
        if (showSuggestionPanel) {
            helperActivity.setSoftInputAdjustResize();
        }
    }

    /**
     * A Like shows the post title as fixed, unfocusable text with no hint, while other reactions
     * take typed input. The button takes the reaction's display text and loses its icon. Except
     * for a Share on a Twitter post, the button is enabled when the reaction has no character
     * limit (0) or the input already has text.
     */
    private void bindReactionHeader() {
        if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Like) {
            binding.reactionInput.setText(post != null ? post.title : null);
            binding.reactionInput.setEnabled(false);
            binding.reactionInput.setHint(null);

            binding.reactionInput.setCursorVisible(false);
            binding.reactionInput.setFocusable(false);
        } else {
            binding.reactionInput.setHint(getString(R.string.help_text_reaction));
            binding.reactionInput.setCursorVisible(true);
            binding.reactionInput.setFocusable(true);
        }

        shareButton.setText(reactionDisplayText);
        shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);

        binding.setTwitterMode(ChannelFormatter.isTwitterProvider(post.provider));

        if (reactionType != DsApiEnums.ProviderReactionTypeEnum.Share || !ChannelFormatter.isTwitterProvider(post.provider)) {
            shareButton.setEnabled(reactionMaxCharacterLimit == 0
                    || binding.reactionInput.getText().length() != 0);
        }

        // The character counter follows the reaction input only for Twitter posts, and never for a
        // Like.
        if (ChannelFormatter.isTwitterProvider(post.provider)
                && (reactionType == null || reactionType != DsApiEnums.ProviderReactionTypeEnum.Like)) {
            binding.charCounter.attachTo(binding.reactionInput);
            binding.charCounter.setVisibility(View.VISIBLE);
        } else {
            binding.charCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Recreates the three targets on every selection change. In any enabled suggestion mode,
     * Twitter gets the short suggestion list and "other" gets the regular list, each only when its
     * group is selected. Facebook gets the regular list unless the mode excludes Facebook, which
     * clears it. A null or Disabled mode clears every target. Each target's switch is then enabled
     * from its suggestion count.
     */
    private void setupShareTargets() {
        shareTargets = new ArrayList<>();
        twitterTarget = SuggestionTextHelper.createFor(binding, "TWITTER");
        shareTargets.add(twitterTarget);
        facebookTarget = SuggestionTextHelper.createFor(binding, "FACEBOOK");
        shareTargets.add(facebookTarget);
        otherTarget = SuggestionTextHelper.createFor(binding, "OTHER");
        shareTargets.add(otherTarget);

        DsApiEnums.EnableSuggestedShareTextEnum suggestionMode = AppConfig.getConfig().getSettings().getEnableSuggestedShareText();
        List<String> suggestions = PostFeatures.getSuggestedTextList(post);
        String suggestedText = PostFeatures.getSuggestedText(post);

        // Apply suggestions based on source
        if ((suggestionMode != null) && (suggestionMode != DsApiEnums.EnableSuggestedShareTextEnum.Disabled)) {
            // Twitter uses the post's short suggestion fields, while the other targets use
            // PostFeatures' regular lists.
            if (hasTwitterSelected) twitterTarget.setSuggestions(post.shortSuggestedShareTextList, post.shortSuggestedShareText);
            if (hasOtherSelected) otherTarget.setSuggestions(suggestions, suggestedText);
            if (suggestionMode == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
                facebookTarget.setSuggestions(null, null);
            } else {
                if (hasFacebookSelected) facebookTarget.setSuggestions(suggestions, suggestedText);
            }
        } else {
            for (SuggestionTextHelper target : shareTargets) {
                target.setSuggestions(null, null);
            }
        }

        // Character counter setup
        binding.charCounter.attachTo(binding.suggestionTarget);

        // Suggestion input setup
        twitterTarget.applyEnabled( post.shortSuggestedShareTextList.size() > 1, () -> showTooltips());
        // The old watcher is removed before it is replaced, so that rebuilds do not leave
        // duplicate listeners on the same field.
        binding.facebookText.removeTextChangedListener(facebookTextWatcher);
        facebookTextWatcher = new TextWatcher() {
            private void refreshSuggestions() {
                showTooltips();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    // The switch stays enabled when more than one suggestion exists, or when the
                    // text differs from the default. With a single suggestion "A" and the field
                    // reading "A", it is disabled.
                    boolean enable = post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.facebookText.getText().toString());
                    facebookTarget.applyEnabled(enable, () -> refreshSuggestions());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlight spans are stripped after every edit, so pasted or suggested background
                // colors do not persist.
                Utilities.removeSpans(s, BackgroundColorSpan.class);
            }
        };
        binding.facebookText.addTextChangedListener(facebookTextWatcher);
        // The initial state counts only suggestions. The text comparison applies only once the
        // watcher sees an edit.
        facebookTarget.applyEnabled( post.suggestedShareTextList.size() > 1, () -> showTooltips());
        binding.otherText.removeTextChangedListener(otherTextWatcher);
        otherTextWatcher = new TextWatcher() {
            private void refreshSuggestions() {
                showTooltips();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    // Same rule as the Facebook watcher, compared against the other text field.
                    boolean enable = post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.otherText.getText().toString());
                    otherTarget.applyEnabled(enable, () -> refreshSuggestions());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Utilities.removeSpans(s, BackgroundColorSpan.class);
            }
        };
        binding.otherText.addTextChangedListener(otherTextWatcher);
        otherTarget.applyEnabled( post.suggestedShareTextList.size() > 1, () -> showTooltips());
    }

    /**
     * True when no reaction type was passed in, which is the plain share mode.
     */
    public boolean isNewShare(){
        return reactionType == null;
    }

    /**
     * Moves every visible target input to its next suggestion. Requires setupShareTargets to have
     * run, because shareTargets is iterated without a null check.
     */
    public void clearTargetInputsPublic() {
        for (SuggestionTextHelper target : shareTargets) {
            if (target.isInputVisible()) {
                target.showNextSuggestion();
            }
        }
    }

    /**
     * Loads the resource fresh. An unselected icon is dimmed with the 60% white filter in
     * tintDrawable.
     */
    public void setChannelIcon(boolean selected, ImageButton icon, int drawableResID){
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResID);

        if (!selected) {
            drawable = tintDrawable(drawable);
        }

        icon.setImageDrawable(drawable);
    }

    /**
     * Requires a FacebookNative entry in the option map, plus either a configured app id or the
     * installed app. When the post has share rules, they must also allow the type. Image-only
     * posts are always excluded. The non-short-circuit & still evaluates each check, which changes
     * only the cost, not the result.
     */
    public boolean canShareToFacebookNative(DsApiPost post) {
        boolean result = channelOptionsByType.get(DsApiEnums.ChannelTypeEnum.FacebookNative) != null
                && (SharePostTaskFragment.hasFacebookAppId() || SharePostTaskFragment.isFacebookInstalled());

        if (ChannelTaskFragment.hasShareRules(post)) {
            result = result & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
        }

        result = result & !post.shareImagesOnly;

        return result;
    }

    /**
     * Requires a LinkedInNative entry in the option map, narrowed by the post's share rules when
     * it has any.
     */
    public boolean canShareToLinkedIn(DsApiPost post) {
        boolean result = channelOptionsByType.get(DsApiEnums.ChannelTypeEnum.LinkedInNative) != null;

        if (ChannelTaskFragment.hasShareRules(post)) {
            result = result & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.LinkedInNative.name());
        }

        return result;
    }

    /**
     * Also relabels the Twitter option with the configured display name as a side effect. Any
     * exception during the lookup is logged and treated as not available.
     */
    public boolean canShareToTwitter(DsApiPost post) {
        try {
            DsApiOtherSharingOptionConfig config = channelOptionsByType.get(DsApiEnums.ChannelTypeEnum.TwitterNative);
            if (config != null)
                binding.twitterLabel.setText(config.displayName);

            boolean result = config != null;

            if (ChannelTaskFragment.hasShareRules(post)) {
                result = result & ChannelTaskFragment.isChannelTypeAllowed(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
            }

            return result;
        } catch (Exception e) {
            Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
            return false;
        }
    }

    /**
     * Once channels are loaded, the selection is replaced by the single most recently added
     * channel.
     */
    @Override
    protected void onChannelsReady() {
        loadUserChannels();
        setSelectedChannels(new long[]{lastAddedChannelId});
        showTooltips();
    }

    /**
     * Xing needs its option entry and a post that has no media and is not image-only.
     */
    public boolean canShareToXing(DsApiPost post) {
        return channelOptionsByType.get(DsApiEnums.ChannelTypeEnum.XingNative) != null
                && !MediaTypeChecker.hasMedia(post)
                && !post.shareImagesOnly;
    }

    /**
     * Key events are never consumed here.
     */
    @Override
    public boolean handleKeyEvent(HelperActivity activity, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Acts only for the hosting activity. A touch inside the active input's on-screen rectangle
     * focuses that input and animates the suggestion panel from its current height to 0. The
     * interceptor is then removed, so only the first qualifying touch is consumed, and later
     * touches reach views normally.
     */
    @Override
    public boolean handleTouchEvent(HelperActivity activity, MotionEvent event) {
        if (getHelperActivity() == activity) {
            Rect rect = new Rect();
            EditText text = getActiveInputField();
            text.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                text.requestFocus();
                ValueAnimator anim = new ValueAnimator();
                anim.setDuration(150);
                anim.setIntValues(binding.suggestionPanel.getHeight(), 0);
                anim.addUpdateListener(valueAnimator -> applyAnimatedHeight((ValueAnimator) valueAnimator));
                anim.start();
                getHelperActivity().setInputInterceptor(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Request 1 is the channel list, request 2 is the add-channel screen reached from the empty
     * state, and request 3 is the add-channel screen for a requested share type. After a cancel on
     * 1 or 2, the share button is disabled when nothing is selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    loadUserChannels();

                    // The screen is closed when no channels exist or none matches the reaction or
                    // share type.
                    if (userChannelsById == null || userChannelsById.isEmpty() || !isChannelAlreadyConnected()) {
                        getActivity().finish();
                    }

                    setSelectedChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
                    showTooltips();
                } else {
                    if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                        shareButton.setEnabled(false);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    loadUserChannels();

                    // Merges the picker's changes into the current ids. For example, current [5,
                    // 7] with added [7, 9] and removed [5] becomes [7, 9]. Added ids are
                    // deduplicated, and order follows the current list with new ids appended.
                    if (userChannelsById != null && !userChannelsById.isEmpty() && isChannelAlreadyConnected()) {
                        long[] addedChannels = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
                        long[] removedChannels = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");
                        List<Long> currentChannels = Utilities.toLongList(selectedChannelIds);

                        if (addedChannels != null) {
                            for (long id : addedChannels) {
                                if (!currentChannels.contains(id)) {
                                    currentChannels.add(id);
                                }
                            }
                        }

                        if (removedChannels != null && removedChannels.length != 0) {
                            List<Long> removedChannelsList = Utilities.toLongList(removedChannels);
                            currentChannels.removeAll(removedChannelsList);
                        }

                        setSelectedChannels(Utilities.toLongArray(currentChannels));
                    } else {
                        getActivity().finish();
                    }
                } else {
                    if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                        shareButton.setEnabled(false);
                    }
                }
                break;
            case 3:
                // Closes when onAddChannel never reported a channel for the share-type flow
                // started in onCreateView.
                if (lastAddedChannelId == 0){
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Delivered through the event bus registration made before opening the add-channel screen. The
     * channel is handled only while the fragment is attached, but its id is always recorded, and
     * the fragment always unregisters, so each registration serves one event.
     */
    @CallbackKeep
    protected void onAddChannel(boolean result, String provider, long channelId) {
        if (isAdded())
            handleChannelAdded(result, provider, channelId);
        lastAddedChannelId = channelId;
        VoiceStormApp.appContext.getEventBus().unregister(this);
    }

    /**
     * Switches the shown text section to the tapped icon group.
     */
    @CallbackKeep
    public void onChannelIconClick(View  view){
        showIconForSelection(view.getId());
    }

    /**
     * The share button opens the schedule sheet for a plain share, or posts the reaction directly.
     * Every other option hands the post to the shared task fragment.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_button:
                helperActivity.hideKeyboard(null);

                if (reactionType == null) {
                    showShareOptionsSheet();
                } else {
                    submitReaction();
                }
                break;
            case R.id.share_other_options_email:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareByEmail(post);
                break;
            case R.id.share_other_options_more:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareMore(post);
                break;
            case R.id.share_other_options_copy_link:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareCutAndPaste(post);
                break;
            case R.id.share_other_options_facebook:
                SharePostTaskFragment.getOrCreate2(getFragmentManager())
                            .shareFacebook(post, createFragmentCallback("onShareOnFacebookResult"));
                break;
            case R.id.share_other_options_twitter:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareTwitter(post);
                break;
            case R.id.share_other_options_linked_in:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareLinkedIn(post);
                break;
            case R.id.share_other_options_xing:
                SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareXing(post);
                break;
        }
    }

    @CallbackKeep
    public void onShareOnFacebookResult(boolean result, String afterHide){
    }

    @CallbackKeep
    public void onClickChannelList() {
        launchChannelPicker();
    }

    /**
     * Reads the arguments, resolves the post and the Twitter character limit, and picks the
     * reaction's display text and limit. Selected ids come from saved state, or else from a fresh
     * filtered channel load. A requested share type with no matching channel triggers Facebook
     * native sharing or the add-channel flow. Otherwise the selection is built. The touch
     * interceptor is registered in every path.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = SharePostBinding2.inflate(inflater, container, false);
        binding.setShareView(this);

        Bundle arguments = getArgumentsBundle();

        reactionType = HelperFragment.getEnumFromBundle(DsApiEnums.ProviderReactionTypeEnum.class, arguments, "com.garlevio.android.voicestorm.ReactionType");
        activityReason = HelperFragment.getEnumFromBundle(DsApiEnums.UserActivityReasonEnum.class, arguments, "com.garlevio.android.voicestorm.Reason");
        // Missing ids default to 0, so activityId is never null.
        activityId = arguments.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
        post = PostRepository.getPost(arguments.getString("com.garlevio.android.voicestorm.PostId"));
        shareType = arguments.getString("BUNDLE_SHARE_TYPE");

        shareButton = binding.shareButtonView;
        shareButton.setText(R.string.post_share);
        shareButton.post(() -> fitShareButtonText());

        if (post != null) {
            // Only the first Twitter rule sets the counter's limit.
            for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
                if (ChannelFormatter.isTwitterProvider(rules.provider)) {
                    binding.charCounter.setTwitterCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }
        }

        List<DsApiProviderReaction> reactions = PostFeatures.getProviderReactions(getContext(), post);

        // If several reactions share the type, the last match supplies the text and limit. With no
        // match the limit stays 0, which bindReactionHeader treats as unlimited.
        for (DsApiProviderReaction rxn : reactions) {
            DsApiEnums.ProviderReactionTypeEnum react = rxn.getReactionType();
            if (reactionType == react) {
                reactionDisplayText = rxn.displayText;
                reactionMaxCharacterLimit = rxn.maxCharacterLimit;
            }
        }

        // Restoring saved ids keeps the user's picks across recreation instead of reselecting the
        // defaults.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
            selectedChannelIds = savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        } else {
            List<DsApiUserChannel> channelList = ChannelTaskFragment.filterChannels(ChannelTaskFragment.loadChannels(post, reactionType != null, shareType));
            selectedChannelIds = new long[channelList.size()];
            int postion = 0;

            for (DsApiUserChannel channel : channelList) {
                selectedChannelIds[postion] = channel.userChannelId;
                postion++;
            }
        }

        loadUserChannels();

        if (shareType != null) {
            if (userChannelsById == null || userChannelsById.isEmpty() || !isChannelAlreadyConnected()) {
                if (shareType.equals(DsApiEnums.ChannelTypeEnum.Facebook.name())) {
                    SharePostTaskFragment.getOrCreate2(getFragmentManager()).shareFacebook(post, createFragmentCallback("onShareOnFacebookResult"));
                } else {
                    Bundle bundle = BundleBuilder.of()
                            .putStringList("BUNDLE_CHANNEL_TYPES",
                                    ChannelTaskFragment.buildChannelTypes(post, reactionType != null))
                            .putString("BUNDLE_SHARE_TYPE", shareType)
                            .getBundle();
                    // Registers before launching, so that the onAddChannel event is received while
                    // the add-channel screen is open.
                    VoiceStormApp.appContext.getEventBus().register(this);
                    Intent intent = ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 3);
                }
            } else {
                setSelectedChannels(selectedChannelIds);
                showTooltips();
                bindShareOptionVisibility();
            }
        } else {
            setSelectedChannels(selectedChannelIds);
            showTooltips();
            bindShareOptionVisibility();
        }
        getHelperActivity().setInputInterceptor(this);

        return binding.getRoot();
    }

    /**
     * Only the custom-schedule dialog, identified by its request code, is handled, and only its OK
     * result. That result shares manually at the single chosen date.
     */
    @Override
    public void onDialogButtonPressed(Bundle args) {
        if (args.getInt(SharePostTaskFragment.REQUEST_CODE_KEY) == 2563) {
            switch (args.getInt(GenericDialogFragment.RESULT_CODE_KEY)) {
                case Activity.RESULT_OK:
                    Date date = ScheduledOptionsDialogFragment.getScheduledDate(args);
                    shareToChannels(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(date));
                    break;
            }
        }
    }

    /**
     * On success it returns the reaction message, flags posts for refresh and closes. On failure
     * handleApiErrors shows a message built from the reaction text and provider name, and the
     * screen stays open.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType,
            DsApiResponse<DsApiSuccess> response){
        hideProgress();
        if (ApiLogger.isSuccessful(response)) {
            String message = getString(R.string.share_reaction_success, reactionDisplayText, SharePostTaskFragment.getProviderName(post));
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
            intent.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);

            getActivity().setResult(Activity.RESULT_OK, intent);
            PostRepository.setRefreshNeeded(true);
            getActivity().finish();
        } else {
            handleApiErrors(true, getString(R.string.share_reaction_error_default,
                    reactionDisplayText, SharePostTaskFragment.getProviderName(post)),
                    null, response.error);
        }
    }

    /**
     * The ids saved here are read back in onCreateView. The reaction display text is stored under
     * the ReactionType key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
        if (reactionType != null) {
            outState.putString("com.garlevio.android.voicestorm.ReactionType", reactionDisplayText);
        }
    }

    /**
     * Progress is hidden first. Only the first response's error goes to handleApiErrors, and if it
     * handles that error the method returns, with a retry bound to doShareAfterMucIsResolved.
     * Otherwise the message depends on the schedule type and the success counts, and the post data
     * is flagged for refresh. Any Callback passed in the arguments runs last, with whether all
     * channels succeeded.
     */
    @CallbackKeep
    public void onShareComplete(DsApiEnums.ScheduleTypeEnum type,
            List<Date> scheduledDates, SharePostTaskFragment.SharePostResult result) {

        hideProgress();

        if (handleApiErrors(false, null, createFragmentCallback("doShareAfterMucIsResolved")
                .withArgs(type.toString(), scheduledDates), result.responses[0].error)) {
            return;
        }

        // With no success at all the screen closes through finishWithError, and the success branch
        // is skipped.
        if (!result.anySucceeded()) {
            finishWithError(ErrorMessages.getMessage(getContext(),
                    R.string.share_failure_error_default, result.responses[0].error));
        } else {
            String message = "";
            if (type == DsApiEnums.ScheduleTypeEnum.Now) {
                // An immediate share changes the post itself, so its cached copy is invalidated.
                PostRepository.invalidatePost(post.postId);
                if (result.allChannelsSucceeded()) {
                    message = getString(R.string.share_success);
                } else if (result.anySucceeded()) {
                    message = getString(R.string.share_partial_success_channel,
                            result.successCount, result.totalSelectedChannels);
                }
            } else if (type == DsApiEnums.ScheduleTypeEnum.Auto) {
                // Scheduled shares flag the scheduled list for refresh instead of invalidating the
                // post.
                PostRepository.setScheduledRefreshNeeded(true);

                if (result.isFullySuccessful()) {
                    message = getString(R.string.scheduled_confirmation_message,
                            result.getShareDateText());
                } else if (result.hasAnySuccess()) {
                    message = getString(R.string.schedule_partial_success_channel,
                            result.successCount, result.totalSelectedChannels,
                            result.getShareDateText());
                } else if (!result.hasAnySuccess()) {
                    finishWithError(ErrorMessages.getMessage(getContext(),
                            R.string.schedule_failure_error_default, result.responses[0].error));
                }
            } else {
                PostRepository.setScheduledRefreshNeeded(true);

                if (result.isFullySuccessful()) {
                    message = getString(R.string.scheduled_confirmation_message, result.getShareDateText());
                } else if (result.hasAnySuccess()) {
                    message = getString(R.string.schedule_partial_success_channel,
                            result.successCount, result.totalSelectedChannels,
                            result.getShareDateText());
                } else if (!result.hasAnySuccess()) {
                    finishWithError(ErrorMessages.getMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error));
                }
            }

            PostRepository.setRefreshNeeded(true);
            finishWithSuccess(type, message);
        }

        Callback callback = getArgumentsBundle().getParcelable("com.garlevio.android.voicestorm.Callback");

        if (callback != null) {
            callback.invoke(getActivity(), type, result.allChannelsSucceeded());
        }
    }

    /**
     * mutate gives the drawable its own state, so the color filter does not tint other users of
     * the same resource. A null drawable is returned unchanged.
     */
    public Drawable tintDrawable(Drawable drawable) {
        if (drawable == null)
            return null;
        drawable = drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Prefers the first target whose input is visible. In reaction mode the reaction input is
     * used. Otherwise it falls back to the other-text field, so the result is never null.
     */
    @NonNull
    public EditText getActiveInputField() {
        if (shareTargets != null) {
            for (SuggestionTextHelper target : shareTargets) {
                if (target.isInputVisible()) {
                    return target.getInputField();
                }
            }
        }

        if (binding.reactionContainer.getVisibility() == View.VISIBLE) {
            return binding.reactionInput;
        }

        return binding.otherText;
    }
}
