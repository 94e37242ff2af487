// Part of the community API stand-in: sharing: channels, shares of posts, reactions, scheduled shares, short links.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The members' channels live in their user objects ("channels", "defaultSharingChannelIds"), so a
 * user fetch returns them. Shares sent now are recorded and counted on the post; scheduled ones
 * wait in the schedule until shared now, rescheduled or deleted.
 */
final class SharePart implements ApiStandIn.Part {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssX");

    private final ApiStandIn api;
    /** Shares that went out: id, userId, postId, userChannelIds, comment, shareDate. */
    final List<JsonObject> shares = new ArrayList<>();
    /** Planned shares by id: id, userId, postId, userChannelIds, comment, nextShareDate. */
    final Map<Long, JsonObject> scheduled = new LinkedHashMap<>();
    /** Reactions: postId, userId, reactionType, userChannelIds, comment. */
    final List<JsonObject> reactions = new ArrayList<>();
    /** Short link code -> post id. */
    final Map<String, String> shortLinks = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(900);
    /** The community's networks with the longest comment each accepts (DsApiPostShareCommentRules). */
    private final JsonArray commentRules;

    SharePart(ApiStandIn api) {
        this.api = api;
        JsonObject seed = api.seed("share.json");
        for (ApiStandIn.Member member : api.members.values()) {
            member.user.add("channels", new JsonArray());
            member.user.add("defaultSharingChannelIds", new JsonArray());
        }
        for (JsonElement element : seed.getAsJsonArray("channels")) {
            ApiStandIn.Member member = api.members.get(element.getAsJsonObject().get("userId").getAsLong());
            if (member != null) {
                member.user.getAsJsonArray("channels").add(element.deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("defaults").entrySet()) {
            ApiStandIn.Member member = api.members.get(Long.parseLong(entry.getKey()));
            if (member != null) {
                member.user.add("defaultSharingChannelIds", entry.getValue().deepCopy());
            }
        }
        for (JsonElement element : seed.getAsJsonArray("scheduled")) {
            JsonObject share = element.getAsJsonObject().deepCopy();
            scheduled.put(share.get("id").getAsLong(), share);
        }
        for (JsonElement element : seed.getAsJsonArray("history")) {
            shares.add(element.getAsJsonObject().deepCopy());
        }
        commentRules = seed.getAsJsonArray("commentRules");
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        boolean post = req.method().equals("POST");
        if (p.size() == 3 && p.get(0).equals("post") && post) {
            switch (p.get(2)) {
                case "share":
                    return share(req, p.get(1));
                case "shorten":
                    return shorten(req, p.get(1));
                default:
                    return null;
            }
        }
        if (p.size() == 4 && p.get(0).equals("post") && p.get(2).equals("reaction") && post) {
            return react(req, p.get(1), p.get(3));
        }
        if (p.size() == 4 && p.get(0).equals("post") && p.get(2).equals("shares") && p.get(3).equals("users")
                && req.method().equals("GET")) {
            api.authenticate(req);
            return sharers(p.get(1), req.param("offset"), req.param("limit"));
        }
        if (p.get(0).equals("share")) {
            ApiStandIn.Member member = api.authenticate(req);
            if (p.size() == 2 && p.get(1).equals("scheduled") && req.method().equals("GET")) {
                return scheduledOf(member, req.param("ids"));
            }
            if (p.size() == 3 && p.get(1).equals("scheduled") && post) {
                return reschedule(member, Long.parseLong(p.get(2)), req);
            }
            if (p.size() == 3 && p.get(2).equals("delete") && post) {
                JsonObject share = ownScheduled(member, Long.parseLong(p.get(1)));
                scheduled.remove(share.get("id").getAsLong());
                return new JsonObject();
            }
        }
        if (p.size() == 3 && p.get(0).equals("user") && p.get(2).equals("comments") && req.method().equals("GET")) {
            return sharesOf(self(req, p.get(1)), req.param("skip"), req.param("take"));
        }
        if (p.size() == 3 && p.get(0).equals("channels") && p.get(1).equals("connect") && req.method().equals("GET")) {
            return connect(api.authenticate(req), p.get(2), req.required("returnUrl"));
        }
        if (p.size() >= 3 && p.get(0).equals("user") && post) {
            if (p.size() == 3 && p.get(2).equals("defaultsharingchannels")) {
                ApiStandIn.Member member = self(req, p.get(1));
                JsonArray ids = new JsonArray();
                for (long id : channelIds(member, req)) {
                    ids.add(id);
                }
                member.user.add("defaultSharingChannelIds", ids);
                return new JsonObject();
            }
            if (p.size() == 4 && p.get(2).equals("removechannel")) {
                ApiStandIn.Member member = self(req, p.get(1));
                long channelId = Long.parseLong(p.get(3));
                JsonArray channels = member.user.getAsJsonArray("channels");
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getAsJsonObject().get("userChannelId").getAsLong() == channelId) {
                        channels.remove(i);
                        JsonArray defaults = member.user.getAsJsonArray("defaultSharingChannelIds");
                        defaults.remove(new com.google.gson.JsonPrimitive(channelId));
                        return new JsonObject();
                    }
                }
                throw new ApiStandIn.ApiError(404, "channel_not_found");
            }
        }
        return null;
    }

    /**
     * The connect page (GET {host}/channels/connect/{provider}?returnUrl=, the browser signed in as the
     * member): the member's account on that network is connected (again), then the browser goes back
     * to the app's address.
     */
    private ApiStandIn.Redirect connect(ApiStandIn.Member member, String provider, String returnUrl) {
        if (!api.community.getAsJsonObject("parts").getAsJsonObject("Providers").getAsJsonObject("providers").has(provider)) {
            throw new ApiStandIn.ApiError(404, "provider_not_found");
        }
        JsonObject connected = null;
        for (JsonElement channel : member.user.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("provider").getAsString().equals(provider)) {
                connected = channel.getAsJsonObject();
            }
        }
        if (connected == null) {
            connected = new JsonObject();
            connected.addProperty("userChannelId", nextId.incrementAndGet());
            connected.addProperty("userId", member.id);
            connected.addProperty("provider", provider);
            member.user.getAsJsonArray("channels").add(connected);
        }
        connected.addProperty("status", "Active");
        return new ApiStandIn.Redirect(returnUrl);
    }

    /** POST post/{id}/share: now (shareType Now or none) records the share and counts it; Auto/Manual plan it. */
    private JsonObject share(ApiStandIn.Req req, String postId) {
        ApiStandIn.Member member = api.authenticate(req);
        FeedPart feed = feed();
        if (feed.post(Long.parseLong(postId)) == null) {
            throw new ApiStandIn.ApiError(404, "post_not_found");
        }
        List<Long> channelIds = channelIds(member, req);
        if (channelIds.isEmpty()) {
            throw new ApiStandIn.ApiError(400, "no_channels");
        }
        String type = req.param("shareType");
        String comment = req.param("comment");
        JsonArray dates = new JsonArray();
        JsonObject result = new JsonObject();
        result.addProperty("postId", postId);
        if (type == null || type.equals("Now")) {
            JsonObject share = record(member, postId, channelIds, comment);
            share.addProperty("shareDate", ApiStandIn.date(Instant.now()));
            shares.add(share);
            feed.changeCount(Long.parseLong(postId), "shareCount", 1);
            dates.add(share.get("shareDate"));
        } else {
            List<Instant> planned = new ArrayList<>();
            JsonElement requested = req.body() == null ? null : req.body().get("requestedShareDates");
            if (type.equals("Manual") && requested != null && requested.isJsonArray()) {
                for (JsonElement date : requested.getAsJsonArray()) {
                    planned.add(parse(date.getAsString()));
                }
            } else if (type.equals("Manual") && req.param("shareAfterDate") != null) {
                planned.add(parse(req.param("shareAfterDate")));
            } else {
                planned.add(Instant.now().plus(1, ChronoUnit.HOURS));
            }
            for (Instant date : planned) {
                JsonObject share = record(member, postId, channelIds, comment);
                share.addProperty("nextShareDate", ApiStandIn.date(date));
                scheduled.put(share.get("id").getAsLong(), share);
                dates.add(share.get("nextShareDate"));
            }
        }
        result.add("shareDate", dates);
        return result;
    }

    private JsonObject record(ApiStandIn.Member member, String postId, List<Long> channelIds, String comment) {
        JsonObject share = new JsonObject();
        share.addProperty("id", nextId.incrementAndGet());
        share.addProperty("userId", member.id);
        share.addProperty("postId", postId);
        JsonArray ids = new JsonArray();
        channelIds.forEach(ids::add);
        share.add("userChannelIds", ids);
        share.addProperty("comment", comment);
        return share;
    }

    /** POST post/{id}/reaction/{type}: a reaction on the post's own network, through the member's channels. */
    private JsonObject react(ApiStandIn.Req req, String postId, String type) {
        ApiStandIn.Member member = api.authenticate(req);
        if (feed().post(Long.parseLong(postId)) == null) {
            throw new ApiStandIn.ApiError(404, "post_not_found");
        }
        JsonObject reaction = record(member, postId, channelIds(member, req), req.param("comment"));
        reaction.addProperty("reactionType", type);
        reactions.add(reaction);
        return new JsonObject();
    }

    /** POST post/{id}/shorten: a short link to the post, remembered by its code; asked for an e-mail (urlType Email), its e-mail variant too. */
    private JsonObject shorten(ApiStandIn.Req req, String postId) {
        api.authenticate(req);
        if (feed().post(Long.parseLong(postId)) == null) {
            throw new ApiStandIn.ApiError(404, "post_not_found");
        }
        String code = Long.toString(nextId.incrementAndGet(), 36);
        shortLinks.put(code, postId);
        JsonObject result = new JsonObject();
        result.addProperty("shortUrl", api.url() + "/s/" + code);
        if ("Email".equals(req.param("urlType"))) {
            result.addProperty("emailUrl", api.url() + "/s/" + code + "?via=email");
        }
        return result;
    }

    /** GET user/{id}/comments[?skip&take]: the member's shares that went out, newest first, as DsApiPostComments. */
    private JsonObject sharesOf(ApiStandIn.Member member, String skip, String take) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject share : shares) {
            if (share.get("userId").getAsLong() == member.id) {
                own.add(0, share);
            }
        }
        int from = skip == null ? 0 : Math.min(own.size(), Integer.parseInt(skip));
        int to = take == null ? own.size() : Math.min(own.size(), from + Integer.parseInt(take));
        JsonArray comments = new JsonArray();
        for (JsonObject share : own.subList(from, to)) {
            JsonObject comment = new JsonObject();
            comment.add("postId", share.get("postId"));
            JsonArray dates = new JsonArray();
            dates.add(share.get("shareDate"));
            comment.add("shareDate", dates);
            comment.add("comment", share.get("comment"));
            comments.add(comment);
        }
        JsonObject result = new JsonObject();
        result.add("comments", comments);
        return result;
    }

    /** The member's shares of the post in a DsApiPost: userShareInfo (count, latest date) and isSharedByUser; and the networks and their comment limits (shareCommentRules) on every post, as the share screen opens any post the member may share again. */
    void addShareInfo(JsonObject post, long memberId) {
        int count = 0;
        JsonElement latest = null;
        for (JsonObject share : shares) {
            if (share.get("userId").getAsLong() == memberId && share.get("postId").getAsString().equals(post.get("postId").getAsString())) {
                count++;
                latest = share.get("shareDate");
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("shareCount", count);
        if (latest != null) {
            info.add("mostRecentShareDate", latest);
        }
        post.add("userShareInfo", info);
        post.addProperty("isSharedByUser", count > 0);
        post.add("shareCommentRules", commentRules.deepCopy());
    }

    /** GET post/{id}/shares/users[?offset&limit]: the members who shared the post, latest sharer first, and how often it was shared. */
    private JsonObject sharers(String postId, String offset, String limit) {
        List<Long> ids = new ArrayList<>();
        int count = 0;
        for (int i = shares.size() - 1; i >= 0; i--) {
            JsonObject share = shares.get(i);
            if (share.get("postId").getAsString().equals(postId)) {
                count++;
                long userId = share.get("userId").getAsLong();
                if (!ids.contains(userId)) {
                    ids.add(userId);
                }
            }
        }
        int from = offset == null ? 0 : Math.min(ids.size(), Integer.parseInt(offset));
        int to = limit == null ? ids.size() : Math.min(ids.size(), from + Integer.parseInt(limit));
        JsonArray users = new JsonArray();
        for (long id : ids.subList(from, to)) {
            ApiStandIn.Member member = api.members.get(id);
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            user.add("displayName", member.user.get("displayName"));
            user.addProperty("isActive", true);
            users.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        result.addProperty("next", to < ids.size() ? to : 0);
        result.addProperty("total", count);
        return result;
    }

    /** GET share/scheduled[?ids=postIds]: the member's planned shares, soonest first. */
    private JsonObject scheduledOf(ApiStandIn.Member member, String postIds) {
        List<String> ids = postIds == null || postIds.isEmpty() ? null : List.of(postIds.split(","));
        JsonArray list = new JsonArray();
        scheduled.values().stream()
                .filter(s -> s.get("userId").getAsLong() == member.id)
                .filter(s -> ids == null || ids.contains(s.get("postId").getAsString()))
                .sorted((a, b) -> a.get("nextShareDate").getAsString().compareTo(b.get("nextShareDate").getAsString()))
                .forEach(s -> list.add(s.deepCopy()));
        JsonObject result = new JsonObject();
        result.add("shares", list);
        return result;
    }

    /** POST share/scheduled/{shareId} {shareDates}: moves the share to the first date; a date not in the future shares it now. */
    private JsonObject reschedule(ApiStandIn.Member member, long shareId, ApiStandIn.Req req) {
        JsonObject share = ownScheduled(member, shareId);
        JsonElement dates = req.body() == null ? null : req.body().get("shareDates");
        if (dates == null || !dates.isJsonArray() || dates.getAsJsonArray().isEmpty()) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", Map.of("name", "shareDates"));
        }
        Instant date = parse(dates.getAsJsonArray().get(0).getAsString());
        if (!date.isAfter(Instant.now())) {
            scheduled.remove(shareId);
            JsonObject done = share.deepCopy();
            done.remove("nextShareDate");
            done.addProperty("shareDate", ApiStandIn.date(Instant.now()));
            shares.add(done);
            feed().changeCount(Long.parseLong(share.get("postId").getAsString()), "shareCount", 1);
        } else {
            share.addProperty("nextShareDate", ApiStandIn.date(date));
        }
        JsonObject result = share.deepCopy();
        result.addProperty("nextShareDate", ApiStandIn.date(date));
        return result;
    }

    private JsonObject ownScheduled(ApiStandIn.Member member, long shareId) {
        JsonObject share = scheduled.get(shareId);
        if (share == null || share.get("userId").getAsLong() != member.id) {
            throw new ApiStandIn.ApiError(404, "share_not_found");
        }
        return share;
    }

    /** The userChannelIds parameter ("3,8"); each must be one of the member's channels. */
    private static List<Long> channelIds(ApiStandIn.Member member, ApiStandIn.Req req) {
        List<Long> ids = new ArrayList<>();
        String value = req.param("userChannelIds");
        if (value == null || value.isBlank()) {
            return ids;
        }
        for (String part : value.split(",")) {
            long id = Long.parseLong(part.trim());
            boolean own = false;
            for (JsonElement channel : member.user.getAsJsonArray("channels")) {
                own |= channel.getAsJsonObject().get("userChannelId").getAsLong() == id;
            }
            if (!own) {
                throw new ApiStandIn.ApiError(400, "invalid_channel", Map.of("userChannelId", id));
            }
            ids.add(id);
        }
        return ids;
    }

    private ApiStandIn.Member self(ApiStandIn.Req req, String userId) {
        ApiStandIn.Member member = api.authenticate(req);
        if (member.id != Long.parseLong(userId)) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        return member;
    }

    private FeedPart feed() {
        for (ApiStandIn.Part part : api.parts) {
            if (part instanceof FeedPart feed) {
                return feed;
            }
        }
        throw new IllegalStateException("no FeedPart");
    }

    private static Instant parse(String text) {
        try {
            return Instant.parse(text);
        } catch (RuntimeException e) {
            return OffsetDateTime.parse(text, APP_DATE).toInstant();
        }
    }
}
