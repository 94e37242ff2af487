package com.garlevio.android.voicestorm.channel;

import androidx.fragment.app.Fragment;

import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.net.AppConfig;
import app.net.SessionManager;

/**
 * The member's share channels (from the session user) and the rules choosing which of them a post
 * can be shared or reacted to on.
 */
public class ChannelTaskFragment extends Fragment {

    /** The connected channels of the signed-in member, as the last user fetch gave them. */
    public static List<DsApiUserChannel> getUserChannels() {
        DsApiUser user = SessionManager.getInstance().getUser();
        return user == null || user.channels == null ? new ArrayList<>() : user.channels;
    }

    /** The post names the networks it may be shared to. */
    public static boolean hasShareRules(DsApiPost post) {
        return post != null && post.shareCommentRules != null && !post.shareCommentRules.isEmpty();
    }

    /**
     * A post without share rules goes anywhere; one with rules goes to the networks they name, and
     * to the ways of sharing that belong to no network (copy link, e-mail, share sheet).
     */
    public static boolean isChannelTypeAllowed(DsApiPost post, String channelType) {
        if (!hasShareRules(post)) {
            return true;
        }
        ChannelTypeEnum network = network(ChannelFormatter.getProviderType(channelType));
        if (network == ChannelTypeEnum.None) {
            return true;
        }
        for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
            if (network(ChannelFormatter.getProviderType(rules.provider)) == network) {
                return true;
            }
        }
        return false;
    }

    private static ChannelTypeEnum network(ChannelTypeEnum type) {
        switch (type) {
            case Twitter:
            case TwitterNative:
                return ChannelTypeEnum.Twitter;
            case Facebook:
            case FacebookPage:
            case FacebookNative:
                return ChannelTypeEnum.Facebook;
            case LinkedIn:
            case LinkedInGroup:
            case LinkedInPage:
            case LinkedInNative:
                return ChannelTypeEnum.LinkedIn;
            case XingNative:
                return ChannelTypeEnum.XingNative;
            default:
                return ChannelTypeEnum.None;
        }
    }

    /**
     * The providers a member can connect and share this post to: the community's shareable
     * providers the post allows; for a reaction only the network the post came from.
     */
    public static ArrayList<String> getChannelTypes(DsApiPost post, boolean reaction) {
        ArrayList<String> types = new ArrayList<>();
        DsApiCommunity community = AppConfig.getInstance().getCommunity();
        if (community == null || community.providers == null) {
            return types;
        }
        for (DsApiProvider provider : community.providers.values()) {
            String name = provider.canonicalName;
            if (!provider.canShare || name == null || !isChannelTypeAllowed(post, name)) {
                continue;
            }
            if (reaction && (post == null || network(ChannelFormatter.getProviderType(name))
                    != network(ChannelFormatter.getProviderType(post.provider)))) {
                continue;
            }
            types.add(name);
        }
        return types;
    }

    public static ArrayList<String> buildChannelTypes(DsApiPost post, boolean reaction) {
        return getChannelTypes(post, reaction);
    }

    /** The member's channels of the post's channel types, only those of shareType when given. */
    public static List<DsApiUserChannel> loadChannels(DsApiPost post, boolean reaction, String shareType) {
        List<String> types = getChannelTypes(post, reaction);
        List<DsApiUserChannel> channels = new ArrayList<>();
        for (DsApiUserChannel channel : getUserChannels()) {
            if (channel.provider == null || !containsIgnoreCase(types, channel.provider)) {
                continue;
            }
            if (shareType != null && !shareType.equalsIgnoreCase(channel.provider)) {
                continue;
            }
            channels.add(channel);
        }
        return channels;
    }

    public static List<DsApiUserChannel> getConnectedChannels(DsApiPost post, boolean reaction, String shareType) {
        return loadChannels(post, reaction, shareType);
    }

    /** The channels usable now and chosen unless the member picks them: not awaiting sign-in, not excluded by default. */
    public static List<DsApiUserChannel> filterChannels(List<DsApiUserChannel> channels) {
        List<DsApiUserChannel> usable = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getStatus() != DsApiEnums.UserChannelStatusEnum.AuthRequired
                        && !ChannelFormatter.isExcludedByDefault(channel.provider)) {
                    usable.add(channel);
                }
            }
        }
        return usable;
    }

    /**
     * The member's saved default channels among the connected ones; without saved defaults, every
     * usable channel.
     */
    public static List<DsApiUserChannel> getDefaultSelected(List<DsApiUserChannel> connected) {
        DsApiUser user = SessionManager.getInstance().getUser();
        List<Long> defaults = user == null ? null : user.defaultSharingChannelIds;
        if (defaults == null || defaults.isEmpty()) {
            return filterChannels(connected);
        }
        List<DsApiUserChannel> selected = new ArrayList<>();
        for (DsApiUserChannel channel : connected) {
            if (defaults.contains(channel.userChannelId)
                    && channel.getStatus() != DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                selected.add(channel);
            }
        }
        return selected;
    }

    public static List<DsApiUserChannel> filterByType(List<DsApiUserChannel> channels, ChannelTypeEnum type) {
        List<DsApiUserChannel> matching = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getProvider() == type) {
                    matching.add(channel);
                }
            }
        }
        return matching;
    }

    public static List<Long> getChannelIds(List<DsApiUserChannel> channels) {
        List<Long> ids = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                ids.add(channel.userChannelId);
            }
        }
        return ids;
    }

    public static Set<Long> toChannelIdSet(Collection<DsApiUserChannel> channels) {
        Set<Long> ids = new LinkedHashSet<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                ids.add(channel.userChannelId);
            }
        }
        return ids;
    }

    /** The community's name for a native way of sharing (its other sharing option), null when it has none. */
    public static String getNativeChannelName(DsApiPost post, String channelType) {
        for (DsApiOtherSharingOptionConfig option : ChannelFormatter.getOtherSharingOptions(post)) {
            if (channelType.equals(option.channelType)) {
                return option.displayName;
            }
        }
        return null;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String each : names) {
            if (each.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
