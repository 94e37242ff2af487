package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.net.AppConfig;

/**
 * Names, icons and kinds of the networks (providers) posts come from or are shared to. A provider
 * is the ChannelTypeEnum constant's name; unknown or empty names are ChannelTypeEnum.None.
 */
public final class ChannelFormatter {

    private ChannelFormatter() {
    }

    public static ChannelTypeEnum getProviderType(String provider) {
        if (provider != null) {
            for (ChannelTypeEnum type : ChannelTypeEnum.values()) {
                if (type.name().equalsIgnoreCase(provider)) {
                    return type;
                }
            }
        }
        return ChannelTypeEnum.None;
    }

    /** The network itself, not its native app share (Twitter). */
    public static boolean isTwitter(String provider) {
        return getProviderType(provider) == ChannelTypeEnum.Twitter;
    }

    /** Twitter, as a network or through its app. */
    public static boolean isTwitterProvider(String provider) {
        ChannelTypeEnum type = getProviderType(provider);
        return type == ChannelTypeEnum.Twitter || type == ChannelTypeEnum.TwitterNative;
    }

    /** Posts of this provider show the author's @handle. */
    public static boolean isTwitterHandleProvider(String provider) {
        return isTwitter(provider);
    }

    /** A Facebook profile or page channel. */
    public static boolean isFacebook(String provider) {
        ChannelTypeEnum type = getProviderType(provider);
        return type == ChannelTypeEnum.Facebook || type == ChannelTypeEnum.FacebookPage;
    }

    /** Facebook, as a network or through its app. */
    public static boolean isFacebookProvider(String provider) {
        return isFacebook(provider) || getProviderType(provider) == ChannelTypeEnum.FacebookNative;
    }

    /** A LinkedIn profile, group or page channel. */
    public static boolean isLinkedIn(String provider) {
        ChannelTypeEnum type = getProviderType(provider);
        return type == ChannelTypeEnum.LinkedIn || type == ChannelTypeEnum.LinkedInGroup
                || type == ChannelTypeEnum.LinkedInPage;
    }

    /** A social network a post can be imported from (not a web page, a feed or none). */
    public static boolean isExternalProvider(String provider) {
        switch (getProviderType(provider)) {
            case Twitter:
            case Instagram:
            case InstagramBusiness:
            case YouTube:
            case Facebook:
            case FacebookPage:
            case LinkedIn:
            case LinkedInGroup:
            case LinkedInPage:
                return true;
            default:
                return false;
        }
    }

    /** A post imported from a social network. */
    public static boolean isProviderPost(String provider) {
        return isExternalProvider(provider);
    }

    /** Posts of this provider show their author's picture. */
    public static boolean isImageProvider(String provider) {
        return isExternalProvider(provider);
    }

    /** Posts of this provider put their whole text in the title (no alternative title line). */
    public static boolean isTitleOnlyProvider(String provider) {
        ChannelTypeEnum type = getProviderType(provider);
        return type == ChannelTypeEnum.Twitter || type == ChannelTypeEnum.Instagram;
    }

    /** Channels a new share leaves unselected until the member picks them (Facebook). */
    public static boolean isExcludedByDefault(String provider) {
        return isFacebook(provider);
    }

    /**
     * The icon of a provider or sharing option, 0 when it has none. enabled is false for an
     * option that can't be used now; Email then shows its disabled icon, the others are unchanged.
     */
    @DrawableRes
    public static int getProviderIconRes(Context context, String provider, boolean enabled) {
        switch (getProviderType(provider)) {
            case Twitter:
            case TwitterNative:
                return R.drawable.channel_twitter;
            case Facebook:
            case FacebookPage:
            case FacebookNative:
                return R.drawable.channel_facebook;
            case LinkedIn:
            case LinkedInGroup:
            case LinkedInPage:
            case LinkedInNative:
                return R.drawable.channel_linkedin;
            case XingNative:
                return R.drawable.channel_xing;
            case YouTube:
                return R.drawable.ic_youtube;
            case GenericUrl:
            case SyndicatedUrl:
                return R.drawable.channel_drupal;
            case CutAndPaste:
                return R.drawable.channel_cutandpaste;
            case Email:
                return enabled ? R.drawable.ic_email : R.drawable.channel_email_disabled;
            case MobileShareSheet:
                return R.drawable.ic_share_option_more;
            default:
                return 0;
        }
    }

    @DrawableRes
    public static int getProviderIcon(Context context, String provider, boolean enabled) {
        return getProviderIconRes(context, provider, enabled);
    }

    /**
     * Shows a provider's icon in target: a container gets a new icon appended, with marginDp on its
     * end side; an ImageView shows the icon itself. Null when the provider has no icon.
     */
    public static ImageView addChannelIcon(Context context, View target, String provider, boolean enabled, float marginDp) {
        int icon = getProviderIconRes(context, provider, enabled);
        if (icon == 0 || target == null) {
            return null;
        }
        ImageView imageView;
        if (target instanceof ViewGroup) {
            imageView = new ImageView(context);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                    context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(margin);
            ((ViewGroup) target).addView(imageView, params);
        } else if (target instanceof ImageView) {
            imageView = (ImageView) target;
        } else {
            return null;
        }
        imageView.setImageResource(icon);
        imageView.setAlpha(enabled ? 1f : 0.4f);
        return imageView;
    }

    public static ImageView addChannelIcon(Context context, View target, String provider, boolean enabled, int marginDp) {
        return addChannelIcon(context, target, provider, enabled, (float) marginDp);
    }

    /** One icon per provider, in order, each with 4dp after it. */
    public static void addProviderIcons(Context context, LinearLayout container, List<String> providers, boolean enabled) {
        if (providers == null) {
            return;
        }
        for (String provider : providers) {
            addChannelIcon(context, container, provider, enabled, 4f);
        }
    }

    /**
     * The community's other ways of sharing (copy link, e-mail, native apps, share sheet) that the
     * post's share rules allow, in the community's order.
     */
    public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> options = new ArrayList<>();
        DsApiCommunity community = AppConfig.getInstance().getCommunity();
        if (community == null || community.otherSharingOptions == null) {
            return options;
        }
        for (DsApiOtherSharingOptionConfig option : community.otherSharingOptions) {
            if (option.getChannelType() == null) {
                continue;
            }
            if (post != null && ChannelTaskFragment.hasShareRules(post)
                    && !ChannelTaskFragment.isChannelTypeAllowed(post, option.channelType)) {
                continue;
            }
            options.add(option);
        }
        return options;
    }

    public static long[] getChannelIds(List<DsApiUserChannel> channels) {
        long[] ids = new long[channels == null ? 0 : channels.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = channels.get(i).userChannelId;
        }
        return ids;
    }

    /** The member's channels with these ids, in the ids' order; unknown ids are skipped. */
    public static List<DsApiUserChannel> getChannelsByIds(long[] ids) {
        List<DsApiUserChannel> channels = new ArrayList<>();
        if (ids == null) {
            return channels;
        }
        List<DsApiUserChannel> known = ChannelTaskFragment.getUserChannels();
        for (long id : ids) {
            for (DsApiUserChannel channel : known) {
                if (channel.userChannelId == id) {
                    channels.add(channel);
                    break;
                }
            }
        }
        return channels;
    }

    /** "Twitter#3, Facebook#8" */
    public static String format(List<DsApiUserChannel> channels) {
        if (channels == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (DsApiUserChannel channel : channels) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(channel.provider).append('#').append(channel.userChannelId);
        }
        return text.toString();
    }

    /** "[Twitter#3 Active, Facebook#8 AuthRequired]" */
    public static String toLogString(List<DsApiUserChannel> channels) {
        if (channels == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("[");
        for (DsApiUserChannel channel : channels) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(channel.provider).append('#').append(channel.userChannelId).append(' ').append(channel.status);
        }
        return text.append(']').toString();
    }
}
