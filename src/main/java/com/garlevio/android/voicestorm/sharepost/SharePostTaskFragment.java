/*
 * Acts as a retained, headless fragment that carries out post sharing and the server calls tied to
 * it. The deliverShareContent override routes a share request by numeric share type: a Facebook
 * send intent or SDK dialog, a Twitter, LinkedIn or Xing address opened in the app or a custom
 * tab, or a clipboard copy. Posting shares per comment item, reactions, rescheduling and saving
 * default channels run as ApiRequestTask jobs on the app's job manager through a lazily created
 * ShareApi, and outcomes reach callers through Callback objects. Rescheduling cycles between the
 * options dialog, onDialogButtonPressed, shareScheduled and the nested confirmation dialog, which
 * pass the same Bundle along. The callback and callbackManager fields carry state from the
 * Facebook entry points to the result handlers.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.net.ApiLogger;
import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.ResponseUtils;
import app.net.SessionManager;
import app.auth.DsApiHelper;
import app.ui.ApiRequestTask;
import app.ui.PostFeatures;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.analytics.ShareDialogShared;
import com.garlevio.android.voicestorm.channel.ChannelFormatter;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import analytics.EventDispatcher;
import com.facebook.share.Sharer;

import app.util.CustomTabHelper;
import app.util.DateFormatter;
import app.util.IntentUtils;
import app.util.ResourceUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SharePostTaskFragment extends PostTaskFragment implements GenericDialogFragment.DialogCallback {
    /**
     * Built from the class name so findOrCreate can locate the single retained instance, and used
     * as the prefix of the bundle keys below so they cannot clash with other fragments' keys.
     */
    public static final String FRAGMENT_TAG = SharePostTaskFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Bundle key for the date that was scheduled before the options dialog opened. shareScheduled
     * compares the newly chosen date against it and skips the server call when they are equal.
     */
    public static final String ORIGINAL_SCHEDULED_DATE = FRAGMENT_TAG + ".ORIGINAL_SCHEDULED_DATE";
    /**
     * Bundle key under which showScheduledOptions stores 2563, the code onDialogButtonPressed
     * checks before acting on a dialog result.
     */
    public static final String BUNDLE_REQUEST_CODE = FRAGMENT_TAG + ".BUNDLE_REQUEST_CODE";
    /**
     * Set by shareFacebook and read by notifyShareResult. Only one is held, so a later
     * shareFacebook call replaces the callback of an earlier one.
     */
    Callback callback;
    /**
     * Created anew for each SDK share in doShareOnFacebookViaSdk. handleFacebookResult forwards
     * activity results to it and returns false while it is still null.
     */
    CallbackManager callbackManager;
    /**
     * Mode of the last attempted Facebook share.
     */
    ShareDialog.Mode shareMode;
    /**
     * Created on first use by getApi and then reused for every request this fragment makes.
     */
    private ShareApi api;

    /**
     * Returns null for a null manager. Otherwise it reuses the fragment registered under
     * FRAGMENT_TAG, or adds a new one with setRetainInstance(true), so the same instance and its
     * callback fields survive configuration changes.
     */
    public static SharePostTaskFragment findOrCreate(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return null;
        }
        SharePostTaskFragment fragment = (SharePostTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SharePostTaskFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    /**
     * Uses the application context, so it works from static callers. It is true only when the
     * package is installed and enabled; a NameNotFoundException counts as not installed.
     */
    private static boolean isPackageEnabled(String packageName) {
        boolean installed;
        try {
            ApplicationInfo appInfo = VoiceStormApp.appContext.getPackageManager().getApplicationInfo(packageName, 0);
            installed = appInfo != null && appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isFacebookInstalled() {
        return isPackageEnabled("com.facebook.katana");
    }

    /**
     * The result depends only on a string literal, not on runtime configuration. It chooses share
     * type 6 (SDK dialog) over 5 (send intent) in doShareFacebook.
     */
    public static boolean hasFacebookAppId() {
        return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
    }

    /**
     * Tries the SDK share dialog in native mode first, then in web mode. Failure is reported
     * through notifyShareResult when neither mode can show, or when the dialog later reports an
     * error that is not retried.
     */
    @CallbackKeep
    private void doShareOnFacebookViaSdk(final String titleText, final Uri linkUri) {
        final ShareDialog dialog = new ShareDialog(getHelperActivity());
        callbackManager = CallbackManager.Factory.create();
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onError(FacebookException error) {
                // A retry happens only after a native attempt whose error prints as "null" in any
                // case. shareLink sets shareMode to WEB for the retry, so an error from the web
                // dialog takes the else branch and is reported rather than retried again.
                if (shareMode == ShareDialog.Mode.NATIVE && error != null && "null".equalsIgnoreCase(error.toString())) {
                    // Native share failed without an error code; retry with the web dialog.
                    shareLink(titleText, linkUri, dialog, ShareDialog.Mode.WEB);
                } else {
                    notifyShareResult(false);
                }
            }

            // A cancelled share invokes no callback, so the caller gets neither a success nor a
            // failure message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Sharer.Result shareSuccessResult) {
                notifyShareResult(true);
            }
        });

        // Native mode is tried first. Web mode is tried only when canShow rejects native, and
        // failure is reported only when both are rejected.
        if (!shareLink(titleText, linkUri, dialog, ShareDialog.Mode.NATIVE)){
            if (!shareLink(titleText, linkUri, dialog, ShareDialog.Mode.WEB)) {
                notifyShareResult(false);
            }
        }
    }

    /**
     * Stores the mode before the canShow check, so onError knows which mode produced the error.
     * The title becomes the share hashtag and is left out when empty. It returns true only when
     * the dialog was actually shown in that mode.
     */
    private boolean shareLink(String titleText, Uri linkUri, ShareDialog dialog, ShareDialog.Mode mode) {
        shareMode = mode;
        ShareHashtag hashtagObject = TextUtils.isEmpty(titleText) ? null : new ShareHashtag.Builder().setHashtag(titleText).build();
        ShareLinkContent content = new ShareLinkContent.Builder()
            .setShareHashtag(hashtagObject)
            .setContentUrl(linkUri)
            .build();
        boolean canShow = dialog.canShow(content, mode);
        if (canShow) {
            dialog.show(content, mode);
            return true;
        }
        return false;
    }

    /**
     * Sends one putScheduledShare per share id, in order inside a single job, each with the same
     * one-date list. The list of per-id responses goes to the listener whether the job ends in
     * success or failure.
     */
    private void scheduleShares(final long[] shareIds, final Date date, final ShareResultListener listener) {
        VoiceStormApp.appContext.getJobManager().execute(new ApiRequestTask<List<DsApiResponse<DsApiScheduledShare>>>() {
            @Override
            public DsApiResponse<List<DsApiResponse<DsApiScheduledShare>>> fetchResponse() {
                List<Date> dates = Arrays.asList(date);
                List<DsApiResponse<DsApiScheduledShare>> responses = new ArrayList<>(shareIds.length);
                for (long shareId : shareIds) {
                    responses.add(getApi().putScheduledShare(shareId, dates));
                }
                // Wraps all per-id responses in one response so handleShareResults can inspect
                // each share's outcome separately.
                return new DsApiResponse<List<DsApiResponse<DsApiScheduledShare>>>(responses);
            }

            @Override
            protected void onSuccess() {
                // Marks the scheduled-post data as changed on both paths, because some of the ids
                // may have been rescheduled even when the job fails.
                PostRepository.setScheduledPostsChanged(true);
                if (listener != null) {
                    listener.onResult(getResponse().result);
                }
            }

            @Override
            protected void onFailure() {
                PostRepository.setScheduledPostsChanged(true);
                if (listener != null) {
                    listener.onResult(getResponse().result);
                }
            }
        });
    }

    /**
     * Looks the post's provider up in the app configuration by its provider key. It returns an
     * empty string, never null, when no provider matches.
     */
    @NonNull
    public static String getProviderName(DsApiPost post) {
        DsApiProvider provider = AppConfig.getInstance().getProviders().get(PostFeatures.getProviderKey(post.provider));
        return provider != null ? provider.displayName : "";
    }

    /**
     * Static variant that needs only a Context. The clip is labelled with a string resource, and
     * no message is shown to the user, unlike copyToClipboard.
     */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipMan != null) {
            ClipData clip = ClipData.newPlainText(context.getString(R.string.text_suggestion_clip_item_label), text);
            clipMan.setPrimaryClip(clip);
        }
    }

    private ShareApi getApi() {
        if (api == null) {
            api = new ShareApiImpl();
        }
        return api;
    }

    /**
     * Share types: 5 and 6 go to Facebook, 8 to Twitter, 9 to Xing, 10 to LinkedIn, and 7 to the
     * clipboard; every other type goes to the superclass. For the network types content is parsed
     * as a Uri, while the clipboard receives the raw text.
     */
    @Override
    protected void deliverShareContent(String postId, String postTitle, String postDescription, String content, int shareType) {
        switch (shareType) {
            case 5:
            case 6:
                shareToFacebook(postId, shareType, Uri.parse(content));
                break;
            case 8:
                shareToTwitter(postId, Uri.parse(content));
                break;
            case 9:
                shareToXing(Uri.parse(content));
                break;
            case 10:
                shareToLinkedIn(Uri.parse(content));
                break;
            case 7:
                copyToClipboard(content);
                break;
            default:
                super.deliverShareContent(postId, postTitle, postDescription, content, shareType);
                break;
        }
        // Runs after every branch, including the superclass path, so the post is refreshed and
        // marked shared even when the share itself later fails or is cancelled.
        PostRepository.refreshPost(postId);
        PostRepository.markShared(postId);
    }

    /**
     * The bundle must hold a scheduled date, because equals is called on it. When the date differs
     * from ORIGINAL_SCHEDULED_DATE, every id in SHARE_IDS is rescheduled and the results are
     * handled. When it is unchanged, no request is made and only the confirmation is shown, unless
     * NO_CONFIRMATION is set.
     */
    public void shareScheduled(Bundle bundle) {
        final Date scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(bundle);
        Date originalScheduledDate = ScheduledOptionsDialogFragment.getDateFromBundle(bundle, ORIGINAL_SCHEDULED_DATE);
        final boolean noConfirmation = bundle.getBoolean("NO_CONFIRMATION", false);
        if (!scheduledDate.equals(originalScheduledDate)) {
            scheduleShares(bundle.getLongArray("SHARE_IDS"), scheduledDate, new ShareResultListener() {
                @Override
                public void onResult(List<DsApiResponse<DsApiScheduledShare>> responses) {
                    handleShareResults(noConfirmation, bundle, responses);
                }
            });
        } else if (!noConfirmation) {
            showScheduledConfirmation(bundle);
        }
    }

    /**
     * Meant to be called from the host activity's onActivityResult. It returns false when no SDK
     * share has created a callbackManager yet, or when the manager does not handle the request.
     */
    public boolean handleFacebookResult(int requestCode, int resultCode, Intent data) {
        return callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each public share entry point hands its work to the inherited runOrQueue rather than running
     * it directly.
     */
    public void shareCutAndPaste(final DsApiPost post) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doShareCutAndPaste(post);
            }
        });
    }

    public void shareFacebook(final DsApiPost post, final Callback callback) {
        // Stored before the work is queued, so notifyShareResult finds this callback when either
        // Facebook path completes.
        this.callback = callback;
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doShareFacebook(post);
            }
        });
    }

    public void shareLinkedIn(final DsApiPost post) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doShareLinkedIn(post);
            }
        });
    }

    public void shareTwitter(final DsApiPost post) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doShareTwitter(post);
            }
        });
    }

    public void shareXing(final DsApiPost post) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                doShareXing(post);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6156 is the request code shareToFacebook uses for the send intent. resultCode and data
        // are not examined, so any return from that intent is reported as a success.
        if (requestCode == 6156) {
            // Returning from the Facebook app share intent.
            notifyShareResult(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marks the batch as succeeded if any response succeeded. Each failure goes to
     * handleApiErrors, and the loop stops at the first failure that handleApiErrors reports as
     * handled. Example: [failure not handled, success] gives succeeded = true, and the
     * confirmation appears unless it is suppressed.
     */
    private void handleShareResults(boolean noConfirmation, Bundle bundle, List<DsApiResponse<DsApiScheduledShare>> responses) {
        boolean succeeded = false;
        for (int ii = 0; ii < responses.size(); ii++) {
            if (ApiLogger.isSuccess(responses.get(ii))) {
                succeeded = true;
            } else if (handleApiErrors(true, null, null, responses.get(ii).error)) {
                break;
            }
        }
        if (succeeded && !noConfirmation) {
            showScheduledConfirmation(bundle);
        }

        // The bundle's callback runs whether or not any share succeeded, after the confirmation
        // dialog, if any, has been requested.
        Callback callback = bundle.getParcelable("BUNDLE_CALLBACK");
        if (callback != null) {
            callback.invoke(getActivity(), bundle);
        }
    }

    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        // Only results tagged 2563 by showScheduledOptions are acted on; other request codes and
        // any other button are ignored.
        int requestCode = bundle.getInt(BUNDLE_REQUEST_CODE);
        if (requestCode == 2563) {
            switch (bundle.getInt(GenericDialogFragment.BUNDLE_BUTTON)) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Goes through findOrCreate so the work reaches the retained instance
                    // registered under FRAGMENT_TAG.
                    SharePostTaskFragment main = findOrCreate(getFragmentManager());
                    main.shareScheduled(bundle);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    boolean noConfirmation = bundle.getBoolean("NO_CONFIRMATION", false);
                    if (!noConfirmation) {
                        SharePostTaskFragment main2 = findOrCreate(getFragmentManager());
                        // On Cancel the original date is written back as the scheduled date, so
                        // the confirmation dialog shows the date that is still in effect.
                        main2.showScheduledConfirmation(ScheduledOptionsDialogFragment.putScheduledDate(ScheduledOptionsDialogFragment.getDateFromBundle(bundle, ORIGINAL_SCHEDULED_DATE), bundle));
                    }
                    break;
            }
        }
    }

    private void doShareCutAndPaste(DsApiPost post) {
        // Each doShare method passes a fixed share type and matching short URL type to the
        // inherited five-argument shareLink, not to the Facebook shareLink above.
        shareLink(post.postId, post.title, post.description, 7, DsApiEnums.ShortUrlTypeEnum.CutAndPaste);
    }

    private void doShareFacebook(DsApiPost post) {
        // Uses type 6 (SDK dialog) when hasFacebookAppId is true, otherwise type 5 (send intent to
        // the Facebook app).
        shareLink(post.postId, post.title, post.description, hasFacebookAppId() ? 6 : 5, DsApiEnums.ShortUrlTypeEnum.Facebook);
    }

    private void doShareLinkedIn(DsApiPost post) {
        shareLink(post.postId, post.title, post.description, 10, DsApiEnums.ShortUrlTypeEnum.LinkedIn);
    }

    private void doShareTwitter(DsApiPost post) {
        shareLink(post.postId, post.title, post.description, 8, DsApiEnums.ShortUrlTypeEnum.Twitter);
    }

    private void doShareXing(DsApiPost post) {
        shareLink(post.postId, post.title, post.description, 9, DsApiEnums.ShortUrlTypeEnum.Xing);
    }

    /**
     * Needs the fragment to be attached, since getContext is used for both the clipboard service
     * and the message. The clip has no label, and the user sees a "copied" message.
     */
    public void copyToClipboard(String content) {
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            clip.setPrimaryClip(ClipData.newPlainText(null, content));
            ViewUtils.showMessage(getContext(), getString(R.string.copied_to_clip_tray));
        }
    }

    /**
     * Maps the boolean to a success or default failure message and passes both to the callback
     * stored by shareFacebook, together with the helper activity.
     */
    private void notifyShareResult(boolean initialResult) {
        int message = initialResult ? R.string.share_success : R.string.share_failure_error_default;
        this.callback.invoke(getHelperActivity(), initialResult, getString(message));
    }

    public void onScheduleConfirmed(Bundle bundle) {
    }

    /**
     * @param content is an URL to the promoted <code>post</code>.
     */
    public void shareToFacebook(String postId, int shareType, Uri content) {
        // Type 5 sends the URL as plain text to the Facebook app package. Its return is caught in
        // onActivityResult by request code 6156.
        if (shareType == 5) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content.toString());
            sendIntent.setPackage("com.facebook.katana");
            startActivityForResult(sendIntent, 6156);
        } else if (shareType == 6) {
            // Type 6 looks up the post's native Facebook channel name and passes it as the hashtag
            // for the SDK dialog.
            DsApiPost post = PostRepository.getPost(postId);
            String nativeChannelName = ChannelTaskFragment.getNativeChannelName(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
            doShareOnFacebookViaSdk(nativeChannelName, content);
        }
    }

    public void shareToLinkedIn(Uri content) {
        // Appends the post URL as the url query parameter of LinkedIn's share-offsite address,
        // then opens it through openUrl, preferring the LinkedIn app when it is enabled.
        StringBuilder url = new StringBuilder();
        url.append("https://www.linkedin.com/sharing/share-offsite/");
        url.append("?")
            .append("url=")
            .append(content);
        openUrl(getHelperActivity(), url.toString(), "com.linkedin.android");
    }

    /**
     * @param content is an URL to the promoted <code>post</code>.
     */
    public void shareToTwitter(String postId, Uri content) {
        // The tweet text is the post's short suggested share text, followed by a space and the
        // native Twitter channel name when one exists. Example: "Great read" and "#news" give
        // "Great read #news". IntentUtils.getTweetUrl then builds the address that carries both
        // the text and the URL.
        DsApiPost post = PostRepository.getPost(postId);
        StringBuilder tweet = new StringBuilder();
        if (!TextUtils.isEmpty(post.shortSuggestedShareText)) {
            tweet.append(post.shortSuggestedShareText);
        }
        String nativeChannelName = ChannelTaskFragment.getNativeChannelName(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
        if (!TextUtils.isEmpty(nativeChannelName)) {
            tweet.append(' ');
            tweet.append(nativeChannelName);
        }

        String twitterIntent = IntentUtils.getTweetUrl(content.toString(), tweet.toString());
        openUrl(getHelperActivity(), twitterIntent, "com.twitter.android");
    }

    public void shareToXing(Uri content) {
        // Same pattern as shareToLinkedIn: the post URL becomes the url parameter of Xing's share
        // address, and the Xing app is preferred when it is enabled.
        StringBuilder xingUrl = new StringBuilder();
        xingUrl.append("https://www.xing.com/spi/shares/new");
        xingUrl.append("?")
            .append("url=")
            .append(content);
        openUrl(getHelperActivity(), xingUrl.toString(), "com.xing.android");
    }

    /**
     * The bundle becomes the dialog's arguments, and the dialog reads its scheduled date from them
     * in onCreateDialog.
     */
    public void showScheduledConfirmation(Bundle bundle) {
        ScheduledConfirmationDialogFragment scheduledOptionsDialogFragment = new ScheduledConfirmationDialogFragment();
        scheduledOptionsDialogFragment.setArguments(bundle);
        scheduledOptionsDialogFragment.show(getFragmentManager(), ScheduledConfirmationDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Adds the request code and prompt to the caller's bundle itself, not to a copy.
     * setCallbackTarget routes the button result back to this fragment's onDialogButtonPressed.
     */
    public void showScheduledOptions(Bundle bundle) {
        ScheduledOptionsDialogFragment scheduledOptionsDialogFragment = new ScheduledOptionsDialogFragment();
        bundle.putInt(BUNDLE_REQUEST_CODE, 2563);
        bundle.putString(ScheduledOptionsDialogFragment.scheduledMessageKey, getString(R.string.scheduled_options_date_prompt_share));
        scheduledOptionsDialogFragment.setArguments(bundle);
        scheduledOptionsDialogFragment.setCallbackTarget(this, this);
        scheduledOptionsDialogFragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.fragmentTag);
    }

    // Opens the URL in the given app when it is enabled, otherwise in a custom tab.
    private static boolean openUrl(
        HelperActivity helperActivity,
        String url,
        String packageName) {
        // An empty URL opens nothing and returns false. Any other URL returns true after
        // launching.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isPackageEnabled(packageName)) {
            // The intent names no package, so the enabled app only decides the branch; the system
            // resolves which handler opens the URL.
            helperActivity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } else {
            // Without the app, a custom tab opens with the app's theme colour and a back-arrow
            // close icon.
            CustomTabHelper customTabHelper = new CustomTabHelper(null);
            customTabHelper.bindCustomTabsService(helperActivity);

            CustomTabsIntent.Builder builder = customTabHelper.getIntentBuilder();
            builder
                .setToolbarColor(VoiceStormApp.appContext.getThemeColor())
                .setCloseButtonIcon(ResourceUtils.getBitmap(helperActivity.getActivityContext(), R.drawable.ic_arrow_back));
            customTabHelper.openCustomTab(helperActivity, builder.build(), url);
        }
        return true;
    }

    /**
     * Opens the reaction address that IntentUtils builds for the post, preferring the Twitter app
     * when it is enabled.
     */
    public static boolean openTwitterPost(
        HelperActivity helperActivity,
        DsApiPost post,
        DsApiEnums.ProviderReactionTypeEnum reaction
    ) {
        return openUrl(helperActivity, IntentUtils.getReactionUrl(post, reaction), "com.twitter.android");
    }

    /**
     * Posts the reaction in a background job. Both outcomes pass the reaction type and the raw
     * response to the same callback through runOrQueue, so the callback must inspect the response
     * to tell success from failure.
     */
    public void postReaction(final String postId, final DsApiEnums.ProviderReactionTypeEnum reactionType, final long feedCommentId,
                             final List<Long> sharedChannels, final String shareText,
                             final DsApiEnums.UserActivityReasonEnum reason, String reasonDetail,
                             final Callback callback) {
        VoiceStormApp.appContext.getJobManager().execute(new ApiRequestTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return getApi().postReaction(postId, reactionType, feedCommentId, sharedChannels, shareText, reason, reasonDetail);
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> notifySuccessCallback(callback, reactionType));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> notifyFailureCallback(callback, reactionType));
            }

            private void notifySuccessCallback(Callback c, DsApiEnums.ProviderReactionTypeEnum reactionType) {
                c.invoke(getActivity(), reactionType, response);
            }

            private void notifyFailureCallback(Callback c, DsApiEnums.ProviderReactionTypeEnum reactionType) {
                c.invoke(getActivity(), reactionType, response);
            }
        });
    }

    public void startShare(
        final String postId,
        final DsApiEnums.ScheduleTypeEnum scheduleType,
        final DsApiEnums.UserActivityReasonEnum reason,
        final String reasonDetail,
        final Callback finishedCallback,
        @Nullable final List<Date> shareDates,
        @Nullable final List<CommentItem> commentItems // Allow per channel share text
    ) {
        // Makes one postShare call per comment item, with that item's channels and text, and
        // records each response by index. It collects the distinct channel ids across all items
        // and fires an analytics event. When any channel succeeds, it saves those ids as the
        // user's default sharing channels and refreshes the session user.
        VoiceStormApp.appContext.getJobManager().execute(new ApiRequestTask<ShareTaskResult>() {
            @Override
            public DsApiResponse<ShareTaskResult> fetchResponse() {
                // With no comment items the job returns null, and no request or analytics event is
                // made.
                if (commentItems == null || commentItems.size() == 0) {
                    return null;
                }
                ShareTaskResult taskResult = new ShareTaskResult();
                taskResult.shareResult = new SharePostResult(commentItems);
                List<Long> allChannelIds = new ArrayList<>();
                int channelCount = 0;

                for (int i = 0; i < commentItems.size(); i++) {
                    CommentItem commentItem = commentItems.get(i);
                    for (Long channelId : commentItem.selectedChannelIds) {
                        // Keeps first-seen order and drops duplicates. Example: items [1,2] and
                        // [2,3] give allChannelIds [1,2,3], while channelCount sums to 4.
                        if (!allChannelIds.contains(channelId)) {
                            allChannelIds.add(channelId);
                        }
                    }

                    Log.d("SharePostTaskFragment", "startShare: " + i + ": " + commentItem);
                    DsApiResponse<DsApiPostComment> r = getApi().postShare(
                        postId, scheduleType,
                        commentItem.selectedChannelIds, commentItem.commentText,
                        reason, shareDates, reasonDetail
                    );
                    taskResult.shareResult.addResponse(i, r);
                    channelCount += commentItem.selectedChannelIds.size();
                }

                // Fires after all items are posted, whatever their outcome, with the channel count
                // including duplicates.
                EventDispatcher.INSTANCE.onEvent(new ShareDialogShared(scheduleType, channelCount));

                if (taskResult.shareResult.anySucceeded()) {

                    // Reached only when at least one channel's share succeeded. The union of all
                    // selected channel ids is saved, including those of failed items.
                    taskResult.successResponse = getApi().postUserDefaultSharingChannels(
                        DsApiHelper.getInstance(getActivity()).getSessionManager().getUserId(),
                        allChannelIds);

                    if (ResponseUtils.isSuccessful(taskResult.successResponse)) {
                        // The user is fetched again only after the channels were saved, and the
                        // session user is replaced only when that fetch returns a result.
                        taskResult.userResponse = DsApiRequests.getCurrentUser(3);
                        if (ResponseUtils.isSuccessful(taskResult.userResponse)) {

                            if (taskResult.userResponse.result != null) {
                                SessionManager.getInstance().setUser(taskResult.userResponse.result);
                            }
                        }
                    }

                    return new DsApiResponse<>(taskResult);
                }

                // On total failure the job's error and exception are copied from the first comment
                // item's response, even when later items failed differently.
                DsApiResponse<ShareTaskResult> failResponse = new DsApiResponse<>(taskResult);
                failResponse.exception = taskResult.shareResult.responses[0].exception;
                failResponse.error = taskResult.shareResult.responses[0].error;
                failResponse.success = false;
                return failResponse;
            }

            @Override
            protected void onSuccess() {
                notifyCallback();
            }

            @Override
            protected void onFailure() {
                notifyCallback();
            }

            // getActivity is checked when the job finishes, so the callback is not delivered after
            // the fragment has lost its activity.
            private void notifyCallback() {
                if (finishedCallback != null && getActivity() != null) {
                    runOrQueue(() -> invokeCallback(finishedCallback));
                }
            }

            private void invokeCallback(Callback callback) {
                // Passes the per-item share result plus the channel-save and user responses. The
                // last two are null when no share succeeded.
                callback.invoke(getActivity(),
                    response.result.shareResult,
                    response.result.successResponse,
                    response.result.userResponse);
            }
        });
    }

    /**
     * Groups the outcome of the share calls and the follow-up channel-save and user-refresh
     * requests for the startShare callback.
     */
    class ShareTaskResult {
        SharePostResult shareResult;
        DsApiResponse<DsApiSuccess> successResponse;
        DsApiResponse<DsApiUser> userResponse;
    }

    /**
     * All server calls go through this interface, via getApi, instead of calling DsApiRequests
     * directly.
     */
    private interface ShareApi {
        DsApiResponse<DsApiPostComment> postShare(String postId, DsApiEnums.ScheduleTypeEnum scheduledType, List<Long> shareChannels,
                                          String shareText, DsApiEnums.UserActivityReasonEnum reason, List<Date> shareDates, String reasonDetail);

        DsApiResponse<DsApiSuccess> postReaction(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType, long feedCommentId, List<Long> sharedChannels, String shareText, DsApiEnums.UserActivityReasonEnum reason, String reasonDetail);

        DsApiResponse<DsApiScheduledShare> putScheduledShare(long feedCommentId, List<Date> dates);

        DsApiResponse<DsApiSuccess> postUserDefaultSharingChannels(long userId, List<Long> shareChannels);
    }

    /**
     * Shows the chosen schedule and offers to edit it again or accept it. It is not cancelable and
     * ignores outside touches, so a button must be pressed, and it dismisses itself after either
     * button.
     */
    public static class ScheduledConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public static final String FRAGMENT_TAG = ScheduledConfirmationDialogFragment.class.getName() + ".FRAGMENT_TAG";
        /**
         * Set in onCreateDialog and read in onClick, where it becomes the original date for the
         * next round of editing.
         */
        private Date scheduledDate;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    SharePostTaskFragment main2 = findOrCreate(getFragmentManager());
                    // Storing the current date under ORIGINAL_SCHEDULED_DATE lets shareScheduled
                    // skip the server call if the user keeps the same date.
                    main2.showScheduledOptions(ScheduledOptionsDialogFragment.putDateInBundle(scheduledDate, getArguments(), ORIGINAL_SCHEDULED_DATE));
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    SharePostTaskFragment main = findOrCreate(getFragmentManager());
                    main.onScheduleConfirmed(getArguments());
                    break;
            }
            dismiss();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(bundle);

            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setMessage(getString(R.string.scheduled_confirmation_message))
                .setNegativeButton(R.string.scheduled_confirmation_edit, this)
                .setPositiveButton(R.string.ok, this)
                .setCancelable(false)
                .create();
            return ScheduledOptionsDialogFragment.applyCancelOnTouchOutside(dialog, false);
        }
    }

    /**
     * Receives the per-share responses from scheduleShares on both success and failure.
     */
    private interface ShareResultListener {
        void onResult(List<DsApiResponse<DsApiScheduledShare>> responseList);
    }

    /**
     * One share text applied to a group of channels. startShare sends one postShare request per
     * item.
     */
    static class CommentItem {
        public List<DsApiUserChannel> selectedChannels;
        public List<Long> selectedChannelIds;
        public String commentText;

        public CommentItem(List<DsApiUserChannel> selectedChannels, String commentText) {
            this.selectedChannels = selectedChannels;
            // Ids are copied once at construction, so later changes to selectedChannels are not
            // reflected in selectedChannelIds.
            this.selectedChannelIds = new ArrayList<>(ChannelTaskFragment.getChannelIds(selectedChannels));
            this.commentText = commentText;
        }

        @Override
        public String toString() {
            return "CommentItem{" +
                "selectedChannels=" + ChannelFormatter.format(selectedChannels) +
                ", selectedChannelIds=" + selectedChannelIds +
                ", commentText='" + commentText + '\'' +
                '}';
        }
    }

    /**
     * Holds the responses by comment-item index. Success is counted in channels, not in items.
     */
    static class SharePostResult {
        @NonNull
        DsApiResponse[] responses;
        @NonNull
        List<CommentItem> commentItems;
        int totalSelectedChannels = 0;
        int successCount = 0;

        public SharePostResult(@NonNull List<CommentItem> commentItems) {
            super();
            // Sized to the number of comment items. Each slot stays null until addResponse fills
            // it.
            responses = new DsApiResponse[commentItems.size()];
            this.commentItems = commentItems;
        }

        @Override
        public String toString() {
            return "SharePostResult{" +
                ", commentItems=" + commentItems +
                ", responses=" + Arrays.toString(responses) +
                ", totalSelectedChannels=" + totalSelectedChannels +
                ", success=" + successCount +
                '}';
        }

        /**
         * Adds the item's channel count to the total, and to successCount only when the response
         * succeeded. Example: items with 2 and 3 channels, the first succeeding and the second
         * failing, give total 5 and success 2, so anySucceeded is true and allChannelsSucceeded is
         * false.
         */
        public void addResponse(int responseIndex, DsApiResponse response) {
            Log.d("SharePostTaskFragment", "SharePostResult.addResponse: index: " + responseIndex + ", response: " + response + (ApiLogger.isSuccess(response) ? " (success)" : " (failed)"));
            ApiLogger.log("SharePostTaskFragment", "SharePostResult.addResponse(" + responseIndex + ")", response);
            responses[responseIndex] = response;
            int channelCount = commentItems.get(responseIndex).selectedChannels.size();
            totalSelectedChannels += channelCount;
            if (ApiLogger.isSuccess(response)) {
                successCount += channelCount;
            }
        }

        @NonNull
        public String getShareDateText() {
            // Returns the first date of the first response whose result is a post comment with a
            // non-empty date list, formatted as month, day, year and 12-hour time. It returns null
            // when no such date exists.
            for (DsApiResponse r : responses) {
                if (r.result instanceof DsApiPostComment) {
                    DsApiPostComment pc = (DsApiPostComment) r.result;
                    if (pc.shareDate != null && !pc.shareDate.isEmpty()) {
                        Date shareDate = pc.shareDate.get(0);
                        if (shareDate != null) {
                            return DateFormatter.format(shareDate, "MMM dd, yyyy hh:mm a").toString();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * @deprecated Use allChannelsSucceeded() instead
         */
        @Deprecated
        public boolean isFullySuccessful() {
            return allChannelsSucceeded();
        }

        public boolean allChannelsSucceeded() {
            // Also true when no channels were counted at all, since 0 equals 0.
            return successCount == totalSelectedChannels;
        }

        /**
         * @deprecated Use anySucceeded() instead
         */
        @Deprecated
        public boolean hasAnySuccess() {
            return anySucceeded();
        }

        public boolean anySucceeded() {
            return successCount > 0;
        }
    }

    /**
     * Every method calls the matching DsApiRequests operation with Android as the activity source,
     * logs the response through ApiLogger, and returns it unchanged.
     */
    private static class ShareApiImpl implements ShareApi {
        @Override
        public DsApiResponse<DsApiPostComment> postShare(String postId, DsApiEnums.ScheduleTypeEnum scheduledType, List<Long> shareChannels,
                                                 String shareText, DsApiEnums.UserActivityReasonEnum reason, List<Date> shareDates, String reasonDetail) {
            // Shares are always sent with Everywhere visibility, and the optional arguments not
            // used here are passed as null.
            DsApiResponse<DsApiPostComment> response = DsApiRequests.sharePost(postId, DsApiEnums.UserActivitySourceEnum.Android, reason, reasonDetail,
                DsApiEnums.FeedCommentVisibilityStatusEnum.Everywhere, null, null, scheduledType, shareDates, shareChannels, shareText, null);
            ApiLogger.log("SharePostTaskFragment", "postPostShare", response);
            return response;
        }

        @Override
        public DsApiResponse<DsApiSuccess> postReaction(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType, long feedCommentId, List<Long> sharedChannels,
                                             String shareText, DsApiEnums.UserActivityReasonEnum reason, String reasonDetail) {
            DsApiResponse<DsApiSuccess> response = DsApiRequests.addPostReaction(postId, DsApiEnums.UserActivitySourceEnum.Android, reason, reasonDetail, reactionType, sharedChannels, shareText, null);
            ApiLogger.log("SharePostTaskFragment", "postPostReaction", response);
            return response;
        }

        @Override
        public DsApiResponse<DsApiScheduledShare> putScheduledShare(long feedCommentId, List<Date> dates) {
            DsApiResponse<DsApiScheduledShare> response = DsApiRequests.addScheduledShares(feedCommentId, dates);
            ApiLogger.log("SharePostTaskFragment", "sharePutScheduled", response);
            return response;
        }

        @Override
        public DsApiResponse<DsApiSuccess> postUserDefaultSharingChannels(long userId, List<Long> shareChannels) {
            // Returns whatever ApiLogger.log returns for the channel-update response, so the
            // caller's success check depends on log passing that response back.
            return ApiLogger.log("PostUserDefaultSharingChannels", "PostResponse", DsApiRequests.updateUserChannels(userId, shareChannels));
        }
    }
}
