package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.AppConfig;
import app.net.SessionManager;
import translation.TranslationCache;

/**
 * What a post offers (like, comment, share), where it comes from (its provider network) and how its
 * texts and live-stream labels read: the rules the post, broadcast, discussion and share screens share.
 */
public final class PostFeatures {

    private PostFeatures() {
    }

    // ---- provider -------------------------------------------------------------------------------

    private static DsApiEnums.ChannelTypeEnum channelType(String provider) {
        if (!TextUtils.isEmpty(provider)) {
            for (DsApiEnums.ChannelTypeEnum type : DsApiEnums.ChannelTypeEnum.values()) {
                if (type.name().equalsIgnoreCase(provider)) return type;
            }
        }
        return DsApiEnums.ChannelTypeEnum.None;
    }

    /** The ChannelTypeEnum name of the provider, "None" when it is empty or unknown. */
    public static String getChannelTypeName(String provider) {
        return channelType(provider).name();
    }

    public static boolean isProviderEmpty(String provider) {
        return TextUtils.isEmpty(provider) || "None".equalsIgnoreCase(provider);
    }

    /** Posts from a social network (not the community's own articles or plain links). */
    public static boolean isSocialProvider(String provider) {
        switch (channelType(provider)) {
            case Twitter: case Instagram: case InstagramBusiness: case YouTube:
            case Facebook: case FacebookPage: case LinkedIn: case LinkedInGroup: case LinkedInPage:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedProvider(String provider) {
        return isSocialProvider(provider);
    }

    /** Social posts show their author row instead of the attachment line. */
    public static boolean isHiddenProvider(String provider) {
        return isSocialProvider(provider);
    }

    public static boolean isAttachmentLineVisible(String provider) {
        return !isHiddenProvider(provider);
    }

    /** The network a member connects a channel for: page and group providers fold into their network. */
    public static String getProviderKey(String provider) {
        DsApiEnums.ChannelTypeEnum type = channelType(provider);
        switch (type) {
            case Facebook: case FacebookPage: case FacebookNative: return DsApiEnums.ChannelTypeEnum.Facebook.name();
            case LinkedIn: case LinkedInGroup: case LinkedInPage: case LinkedInNative: return DsApiEnums.ChannelTypeEnum.LinkedIn.name();
            case Instagram: case InstagramBusiness: return DsApiEnums.ChannelTypeEnum.Instagram.name();
            case Twitter: case TwitterNative: return DsApiEnums.ChannelTypeEnum.Twitter.name();
            case None: return provider == null ? "" : provider;
            default: return type.name();
        }
    }

    /** The reactions a member can give to a social post on its network (none for other posts). */
    public static List<DsApiProviderReaction> getProviderReactions(Context context, DsApiPost post) {
        List<DsApiProviderReaction> reactions = new ArrayList<>();
        if (post == null || !isSocialProvider(post.provider)) return reactions;
        boolean twitter = channelType(post.provider) == DsApiEnums.ChannelTypeEnum.Twitter;
        reactions.add(new DsApiProviderReaction(DsApiEnums.ProviderReactionTypeEnum.Like.name(), context.getString(R.string.post_like), 0));
        reactions.add(new DsApiProviderReaction(DsApiEnums.ProviderReactionTypeEnum.Comment.name(), context.getString(R.string.post_comment), twitter ? 280 : 0));
        reactions.add(new DsApiProviderReaction(DsApiEnums.ProviderReactionTypeEnum.Share.name(), context.getString(R.string.post_share), twitter ? 280 : 0));
        return reactions;
    }

    // ---- actions --------------------------------------------------------------------------------

    /** Likes and comments need a signed-in member (the public feed is read-only). */
    public static boolean isLikingEnabled() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public static boolean isCommentingEnabled() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public static boolean canLike(DsApiPost post) {
        return post != null && post.userLikeable;
    }

    public static boolean canComment(DsApiPost post) {
        return post != null && post.internalDiscussionsEnabled && post.userCommentable;
    }

    /** Shareable posts; social posts only when the community shows the share button on them. */
    public static boolean canShare(DsApiPost post) {
        if (post == null || !post.sharable) return false;
        DsApiCommunitySettings settings = AppConfig.getInstance().getSettings();
        return !post.isSocialPost || settings == null || settings.shareButtonSocialPosts;
    }

    public static boolean isLikeEnabled(DsApiPost post) { return canLike(post); }

    public static boolean isCommentEnabled(DsApiPost post) { return canComment(post); }

    public static boolean isShareEnabled(DsApiPost post) { return canShare(post); }

    public static boolean isShareable(DsApiPost post) { return canShare(post); }

    public static boolean isSharable(DsApiPost post) { return canShare(post); }

    public static boolean supportsSharing(DsApiPost post) { return canShare(post); }

    public static boolean canShowShareInfo(DsApiPost post) { return canShare(post); }

    public static boolean showShareCount(DsApiPost post) {
        return post.statistics != null && post.statistics.shareCount > 0;
    }

    /** An announcement's share action shows only when the member may share it. */
    public static int getShareVisibility(DsApiPost post, boolean isAnnouncement) {
        return isAnnouncement && !post.userShareable ? View.GONE : View.VISIBLE;
    }

    /** The points banner shows for a shareable post until the member has shared it (unless shares are ignored). */
    public static int getPointsBannerVisibility(DsApiPost post, boolean ignoreShared) {
        return canShare(post) && (ignoreShared || !post.isSharedByUser) ? View.VISIBLE : View.GONE;
    }

    public static void bindUserShareCount(Context context, TextView view, DsApiPost post) {
        int count = post.userShareInfo != null ? post.userShareInfo.shareCount : 0;
        if (count > 0) {
            view.setText(context.getResources().getQuantityString(R.plurals.post_view_shares_count, count, count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // ---- texts ----------------------------------------------------------------------------------

    /** The translation the post shows now (See translation), or null for its original text. */
    private static DsApiPostTranslation shownTranslation(DsApiPost post) {
        return TranslationCache.shown(post);
    }

    private static String title(DsApiPost post) {
        DsApiPostTranslation t = shownTranslation(post);
        return t != null && !TextUtils.isEmpty(t.title) ? t.title : post.title;
    }

    private static String description(DsApiPost post) {
        DsApiPostTranslation t = shownTranslation(post);
        return t != null && !TextUtils.isEmpty(t.description) ? t.description : post.description;
    }

    /** The post's headline: its title, else (social posts) its description; never null; translated when shown so. */
    public static String getDisplayText(DsApiPost post) {
        if (!TextUtils.isEmpty(title(post))) return title(post);
        return description(post) != null ? description(post) : "";
    }

    public static String getPostText(DsApiPost post) { return getDisplayText(post); }

    public static String getTitle(DsApiPost post) { return getDisplayText(post); }

    public static CharSequence getTitleText(Context context, DsApiPost post) { return getDisplayText(post); }

    /** The description under the headline; null when the headline already is the description. */
    public static String getBodyText(DsApiPost post) {
        String description = description(post);
        if (TextUtils.isEmpty(description) || description.equals(getDisplayText(post))) return null;
        // a manager's post keeps its description as HTML (bold, italic, underline)
        return app.util.Utilities.fromHtmlToText(description);
    }

    public static String getHtmlContent(DsApiPost post) {
        DsApiPostTranslation t = shownTranslation(post);
        if (t != null && !TextUtils.isEmpty(t.content)) return t.content;
        return post.content != null ? post.content : "";
    }

    public static CharSequence getPostSubtitle(Context context, DsApiPost post) {
        DsApiPostTranslation t = shownTranslation(post);
        return t != null && !TextUtils.isEmpty(t.tagline) ? t.tagline : post.tagLine;
    }

    /** Search matches clipped to the text shown; matches that fall outside it are dropped. */
    public static List<DsApiMatchRange> adjustMatchRanges(CharSequence text, List<DsApiMatchRange> matches) {
        List<DsApiMatchRange> result = new ArrayList<>();
        int length = text == null ? 0 : text.length();
        for (DsApiMatchRange range : matches) {
            int start = Math.max(0, range.start);
            int end = Math.min(length, range.start + range.length);
            if (start < end) result.add(new DsApiMatchRange(start, end - start));
        }
        return result;
    }

    public static List<String> getSuggestedTextList(DsApiPost post) {
        if (post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) return post.suggestedShareTextList;
        return TextUtils.isEmpty(post.suggestedShareText) ? null : Collections.singletonList(post.suggestedShareText);
    }

    public static List<String> getSuggestedShareTexts(DsApiPost post) { return getSuggestedTextList(post); }

    public static String getSuggestedText(DsApiPost post) { return post.suggestedShareText; }

    // ---- live streams ---------------------------------------------------------------------------

    private static boolean isLive(DsApiPost post) {
        return post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running;
    }

    /** The banner over a live-stream post: live now, or ended; null for other posts and streams still to come. */
    public static CharSequence getStreamBannerText(Context context, DsApiPost post) {
        if (post == null || !post.isLiveStream) return null;
        // a stream that has not started yet shows its date instead
        if (!isLive(post) && post.eventStartDate != null && post.eventStartDate.after(new java.util.Date())) return null;
        return context.getString(isLive(post) ? R.string.post_stream_banner_live : R.string.post_stream_banner_ended);
    }

    /** The LIVE badge, only while the stream runs. */
    public static CharSequence getLiveBadgeText(Context context, DsApiPost post) {
        return post != null && post.isLiveStream && isLive(post) ? context.getString(R.string.post_live_badge) : null;
    }

    public static int getLiveBadgeColor(Context context, DsApiPost post) {
        return ContextCompat.getColor(context, isLive(post) ? R.color.red_700 : R.color.secondary_gray);
    }

    public static CharSequence streamStatusText(Context context, DsApiPost post) { return getStreamBannerText(context, post); }

    public static CharSequence liveBadgeText(Context context, DsApiPost post) { return getLiveBadgeText(context, post); }

    public static int liveBadgeColor(Context context, DsApiPost post) { return getLiveBadgeColor(context, post); }

    public static int getPostAccentColor(Context context, DsApiPost post) { return getLiveBadgeColor(context, post); }

    /** Whether the post carries links (social posts show the first link's title and url). */
    public static boolean hasLinks(DsApiPost post) {
        return post.links != null && !post.links.isEmpty();
    }

    /** Whether the post has a gallery (more than one image) rather than a single image. */
    public static boolean hasImageGallery(DsApiPost post) {
        return post.imageGallery != null && post.imageGallery.size() > 1;
    }
}
