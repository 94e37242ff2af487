/*
 * Static helpers for the post submission screens. Two loaders run API requests on the app job
 * manager, pass the results to the submit caches, then invoke the caller's callback with the
 * activity. The other methods read AppConfig settings and the SessionManager post settings to
 * decide which features, menu items and titles apply, and two text helpers find links and pattern
 * matches in edited text. postAutoNotificationStatus is shared state written by loadUserPostConfig
 * and read by isAutoNotificationEnabled, so that check stays false until a load has succeeded.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.cache.CategoryCountCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.SessionManager;

public class SubmitConfig
{
    public interface ValueGetter<T>
    {
        T get();
    }

    /**
     * Null until a user post config load succeeds; afterwards it holds the value from the last
     * loaded config, whichever user it was for.
     */
    public static DsApiEnums.PostAutoNotificationStatusEnum postAutoNotificationStatus;

    /**
     * Fetches sub-category counts for the given ids in the background; the counts reach
     * CategoryCountCache before the optional callback runs, so the callback can read them. Either
     * callback may be null.
     */
    public static void loadCategorySubCounts(final List<Long> categoryIds, Activity activity, Callback callback, Callback failureCallback)
    {
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiCategorySubCounts>()
        {
            @Override
            public DsApiResponse<DsApiCategorySubCounts> fetchResponse()
            {
                return DsApiRequests.getCategorySubCounts(categoryIds);
            }

            @Override
            protected void onSuccess()
            {
                CategoryCountCache.getInstance().setCounts(getResult());

                if (callback != null)
                {
                    callback.invoke(activity);
                }
            }

            @Override
            protected void onFailure()
            {
                if (failureCallback != null)
                {
                    failureCallback.invoke(activity);
                }
            }
        });
    }

    /**
     * Both callbacks are invoked here without a null check, so each must be non-null for the path
     * that fires it.
     */
    public static void loadUserPostConfig(final long userId, Activity activity, Callback callback, Callback failureCallback)
    {
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiManageUserPostConfig>()
        {
            @Override
            public DsApiResponse<DsApiManageUserPostConfig> fetchResponse()
            {
                return DsApiRequests.getUserPostConfig(userId);
            }

            @Override
            protected void onSuccess()
            {
                // Defaults are copied into the session only when the config belongs to the
                // signed-in user; for any other userId the session is left as is.
                if (userId == SessionManager.getInstance().getUserId())
                {
                    SessionManager.getInstance().updateDefaults(response.result.defaults);
                }

                postAutoNotificationStatus = getResult().getPostAutoNotification();
                CategorySelectionCache.getInstance().setPermissions(getResult().openCategoryPermissions);
                ManagedCategoryPermissionCache.getInstance().setPermissions(getResult().managedCategoryPermissions);
                TargetSelectionCache.getInstance().setPermissions(getResult().targetPermissions);

                callback.invoke(activity);
            }

            @Override
            protected void onFailure()
            {
                // The failure callback also receives the response error.
                failureCallback.invoke(activity, getResponse().error);
            }
        });
    }

    public static String findUrlSpan(int selectionStart, Editable text)
    {
        // Returns the url of the first URLSpan after the selection start that has an http, https or no scheme.
        URLSpan[] spans = text.getSpans(selectionStart, text.length(), URLSpan.class);
        // getSpans returns every span overlapping the range from selectionStart to the end of the
        // text, so a link that begins before the cursor is included.
        for (int i = 0; i < spans.length; i++)
        {
            String url = spans[ i ].getURL();

            boolean validUrl = false;
            if (!TextUtils.isEmpty(url))
            {
                // The url must start with either http or https, or have no scheme.
                Uri uri = Uri.parse(url);
                if (uri != null)
                {
                    String scheme = uri.getScheme();
                    validUrl = TextUtils.isEmpty(scheme) || scheme.equals("http") || scheme.equals("https");
                }
            }

            if (validUrl)
            {
                return url;
            }
        }

        return null;
    }

    /**
     * Returns the [start, end) bounds of the first match at or after start, or null. Only that
     * match is checked: for text "a@bob", start 2 and pattern \w+, the match "bob" follows '@', so
     * null is returned.
     */
    public static int[] findMatchRange(int start, Editable s, Pattern pattern)
    {
        Matcher m = pattern.matcher(s);
        // find(int) resets the matcher and throws IndexOutOfBoundsException when start is negative
        // or past the text length.
        if (m.find(start))
        {
            int tempStart = m.start();
            int tempEnd = m.end();

            if ((tempStart == 0 || s.charAt(tempStart - 1) != '@'))
            {
                return new int[]{ tempStart, tempEnd };
            }
        }

        return null;
    }

    public static boolean canPostWithoutApproval()
    {
        SessionManager session = SessionManager.getInstance();
        // A logged-out session returns false without reading post settings.
        return session.isLoggedIn() && !session.getPostSettings().postsRequireApproval;
    }

    public static boolean canSetShareable()
    {
        return SessionManager.getInstance().getShareableSettings().canSetPostShareable;
    }

    public static boolean isImageSubmissionEnabled()
    {
        return AppConfig.getInstance().getSettings().getAllowImageSubmission() == DsApiEnums.AllowImageSubmissionEnum.Enabled;
    }

    public static boolean isVideoSubmissionEnabled()
    {
        // Video needs a maximum file size above zero and Android 5.0 (Lollipop) or later.
        boolean hasVideo = AppConfig.getInstance().getSettings().maximumVideoFileSize > 0;
        boolean minimumApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return hasVideo && minimumApi;
    }

    public static boolean isDocumentAttachmentEnabled()
    {
        // Documents need the flag and an upload count of at least one.
        return AppConfig.getInstance().getSettings().enableDocumentAttachments && AppConfig.getInstance().getSettings().documentAttachmentMaxFileUploadCount > 0;
    }

    public static boolean isMediaSubmissionEnabled()
    {
        return isImageSubmissionEnabled() || isVideoSubmissionEnabled();
    }

    public static boolean isAutoNotificationEnabled()
    {
        return postAutoNotificationStatus == DsApiEnums.PostAutoNotificationStatusEnum.Enabled;
    }

    @NonNull
    public static DsApiEnums.AllowOrRequireEnum getCategorizationPermission()
    {
        DsApiEnums.AllowOrRequireEnum categorization = AppConfig.getInstance().getSettings().getAllowUsersToCategorizePosts();
        // A missing setting counts as Disabled, so callers never get null; getTagPermission does
        // the same for tags.
        return categorization == null ? DsApiEnums.AllowOrRequireEnum.Disabled : categorization;
    }

    public static String getSubmissionConfirmation(Context context)
    {
        String confirmation = AppConfig.getInstance().getSubmissionMessages().postSubmissionConfirmation;
        // A null or empty configured message falls back to the bundled string.
        return TextUtils.isEmpty(confirmation) ? context.getString(R.string.submit_post_confirm_message) : confirmation;
    }

    public static int getConfirmTitleRes()
    {
        return requiresApproval() ? R.string.submit_confirm_title_submitted : R.string.submit_confirm_title_posted;
    }

    public static boolean isDefaultPostShareable()
    {
        DsApiUserDefaults userDefaults = SessionManager.getInstance().getPostSettings().defaults;
        return userDefaults != null && userDefaults.getDefaultPostState() == DsApiEnums.PostSharingStateEnum.Shareable;
    }

    /**
     * @return The ID of the manager submit menu item, depending on whether posts require approval.
     */
    public static int getManagerSubmitMenuId()
    {
        // When approval is required this and getPostMenuId both return the same submit item.
        return requiresApproval() ? R.id.menu_submit_submit : R.id.menu_manager_submit_post;
    }

    public static int getPostMenuId()
    {
        return requiresApproval() ? R.id.menu_submit_submit : R.id.menu_submit_post;
    }

    @NonNull
    public static DsApiEnums.AllowOrRequireEnum getTagPermission()
    {
        DsApiEnums.AllowOrRequireEnum tags = AppConfig.getInstance().getSettings().getAllowUsersToTagPosts();
        return tags == null ? DsApiEnums.AllowOrRequireEnum.Disabled : tags;
    }

    public static boolean requiresApproval()
    {
        return SessionManager.getInstance().getPostSettings().postsRequireApproval;
    }

    public static boolean isValidUrl(@Nullable CharSequence url)
    {
        // Null or empty input is false; otherwise the whole sequence must match Patterns.WEB_URL.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
