/*
 * Shows one post with a row for each extra sharing channel and sends a tap on a row to the
 * matching share action. onCreateView takes the post id from the host activity's intent and reads
 * the post from PostRepository. It then binds the post preview and inflates one row per option
 * that ChannelFormatter returns; each row's label and icon come from channel-type switches. A tap
 * goes through onOptionClick and shareVia to SharePostTaskFragment. The cancel button instead
 * opens the post's suggested texts in a copy-only bottom sheet, or it is hidden when there are
 * none.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.binding.FragmentShareMoreBinding;
import app.binding.ShareMoreBindingBase;
import app.ui.PostRepository;

import app.view.ViewColors;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class ShareMoreFragment extends HelperFragment {

    /**
     * Tag the host activity adds this fragment under; prefixing the class name keeps it distinct
     * from other fragment tags.
     */
    public static final String FRAGMENT_TAG = ShareMoreFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Set only in onCreateView when the repository has the post; the click handlers read it, and
     * they are wired only in that same case.
     */
    private DsApiPost post;
    private FragmentShareMoreBinding binding;

    /**
     * Picks the row label for a channel type. Any channel type not listed throws, so a new type
     * needs a case here, in iconRes and in shareVia.
     */
    @StringRes
    private static int labelRes(DsApiOtherSharingOptionConfig optionsConfig) {

        switch (optionsConfig.getChannelType()) {
            case CutAndPaste:
                return R.string.share_copy_link;
            case Email:
                return R.string.share_email;
            case FacebookNative:
                return R.string.share_to_facebook;
            case TwitterNative:
                return R.string.share_to_twitter;
            case XingNative:
                return R.string.share_to_xing;
            case LinkedInNative:
                return R.string.share_to_linkedin;
            case MobileShareSheet:
                return R.string.share_more;
        }
        throw new IllegalStateException("Unexpected value: " + optionsConfig.getChannelType());
    }

    @DrawableRes
    private static int iconRes(DsApiOtherSharingOptionConfig optionsConfig) {
        switch (optionsConfig.getChannelType()) {
            case CutAndPaste:
                return R.drawable.channel_cutandpaste;
            case Email:
                return R.drawable.ic_email;
            case FacebookNative:
                return R.drawable.channel_facebook;
            case TwitterNative:
                return R.drawable.channel_twitter;
            case XingNative:
                return R.drawable.channel_xing;
            case LinkedInNative:
                return R.drawable.channel_linkedin;
            case MobileShareSheet:
                return R.drawable.ic_share_option_more;
        }
        throw new IllegalStateException("Unexpected value: " + optionsConfig.getChannelType());
    }

    /**
     * Opens the sheet with replaceMessage false and no callback, so the suggestions there cannot
     * be tapped and can only be copied.
     */
    private void showSuggestions(View ignoredView) {
        TextSuggestionsBottomFragment.show(
                getFragmentManager(),
                post.suggestedShareTextList, false, true,
                null);
    }

    private void onOptionClick(DsApiOtherSharingOptionConfig optionsConfig, View ignoredView) {
        shareVia(optionsConfig);
    }

    private void shareVia(DsApiOtherSharingOptionConfig optionsConfig) {
        SharePostTaskFragment fragment = SharePostTaskFragment.findOrCreate(getFragmentManager());
        // When no task fragment is available, nothing happens and the tap has no effect.
        if (fragment != null) {
            switch (optionsConfig.getChannelType()) {
                case CutAndPaste:
                    fragment.shareCutAndPaste(post);
                    break;
                case Email:
                    fragment.onSharePost(post);
                    break;
                case FacebookNative:
                    // Facebook is the only channel that reports back; its result reaches
                    // onShareOnFacebookResult through the method name given here.
                    fragment.shareFacebook(post, createFragmentCallback("onShareOnFacebookResult"));
                    break;
                case TwitterNative:
                    fragment.shareTwitter(post);
                    break;
                case XingNative:
                    fragment.shareXing(post);
                    break;
                case LinkedInNative:
                    fragment.shareLinkedIn(post);
                    break;
                case MobileShareSheet:
                    fragment.shareMobileSheet(post);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + optionsConfig.getChannelType());
            }
        }
    }

    private void addOptionRows(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> optionsConfig = ChannelFormatter.getOtherSharingOptions(post);
        // An empty option list leaves optionsLayout without rows.
        if (!optionsConfig.isEmpty()) {
            for (final DsApiOtherSharingOptionConfig optionConfig : optionsConfig) {
                // attachToParent is true, so each row is appended to optionsLayout in the order
                // the options come back.
                ShareMoreBindingBase itemBinding = ShareMoreBindingBase.inflate(LayoutInflater.from(getContext()), binding.optionsLayout, true);
                itemBinding.label.setText(labelRes(optionConfig));
                itemBinding.icon.setImageResource(iconRes(optionConfig));
                // The content description uses the server-given displayName, while the visible
                // label comes from the local string resource.
                itemBinding.icon.setContentDescription(optionConfig.displayName);
                itemBinding.getRoot().setOnClickListener(view -> ShareMoreFragment.this.onOptionClick(optionConfig, view));
            }
        }
    }

    @CallbackKeep
    public void onShareOnFacebookResult(boolean shared, String messageOrPostId) {
        Log.d("ShareMoreFragment", "onShareOnFacebookResult: success: " + shared + ", message: " + messageOrPostId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        binding = FragmentShareMoreBinding.inflate(inflater, parent, false);
        binding.setFragment(this);
        // The post id comes from the activity's intent rather than from this fragment's arguments,
        // so the fragment depends on a host started with that extra.
        Intent intent = getActivity().getIntent();
        String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
        // With no id, or no cached post, the layout is returned empty: no preview, no rows and an
        // unwired cancel button.
        if (postId != null) {
            post = PostRepository.getPost(postId);
            if (post != null) {
                PostViewBinder.bindPost(binding.shareInclude, post);
                addOptionRows(post);
                ViewColors.tint(binding.cancelButton, VoiceStormApp.appContext.getThemeColor());
                List<String> suggestions = post.suggestedShareTextList;
                // The button is hidden when there is nothing to show, since the suggestions sheet
                // builds no content for an empty list.
                if (suggestions == null || suggestions.isEmpty()) {
                    binding.cancelButton.setVisibility(View.GONE);
                } else {
                    binding.cancelButton.setOnClickListener(view -> showSuggestions(view));
                }
            }
        }
        return binding.getRoot();
    }
}
