// Part of the community API stand-in: comments on posts (discussions) and the typeahead for mentions.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Comments live per post in memory, seeded from apistub/discussion.json; the post's comment count in
 * FeedPart follows every add and delete. Lists are newest first, paged with before (a comment id).
 */
final class DiscussionPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** Stored comments by id: DsApiDiscussionComment fields plus creatorId and likedBy (member ids). */
    private final Map<Long, JsonObject> comments = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(8000);

    DiscussionPart(ApiStandIn api) {
        this.api = api;
        for (JsonElement element : api.seed("discussion.json").getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            comments.put(comment.get("commentId").getAsLong(), comment);
        }
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        String m = req.method();
        if (p.size() == 1 && p.get(0).equals("typeahead") && m.equals("POST")) {
            return typeahead(req);
        }
        if (p.size() < 3 || !p.get(0).equals("post") || !p.get(2).equals("discussion")) {
            return p.size() == 4 && p.get(0).equals("post") && p.get(2).equals("like") && p.get(3).equals("list")
                    && m.equals("GET") ? postLikes(req, p.get(1)) : null;
        }
        ApiStandIn.Member member = api.authenticate(req);
        String postId = p.get(1);
        if (feed().post(Long.parseLong(postId)) == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        if (p.size() == 3) {
            if (m.equals("GET")) {
                return list(req, postId, member);
            }
            if (m.equals("POST")) {
                return add(req, postId, member);
            }
            return null;
        }
        JsonObject comment = comment(postId, p.get(3));
        if (p.size() == 4) {
            switch (m) {
                case "GET":
                    JsonObject result = new JsonObject();
                    result.add("comment", view(comment, member.id));
                    long parentId = parentOf(comment);
                    if (parentId > 0) {
                        result.add("parentComment", view(comment(postId, String.valueOf(parentId)), member.id));
                    }
                    return result;
                case "PUT":
                    ownedBy(comment, member);
                    comment.addProperty("commentText", req.required("commentText"));
                    comment.addProperty("commentTextWithEntities", req.param("commentTextWithEntities"));
                    comment.addProperty("modifiedDate", ApiStandIn.date(Instant.now()));
                    return view(comment, member.id);
                case "DELETE":
                    ownedBy(comment, member);
                    if (!"MemberDeleted".equals(string(comment, "visibilityStatus"))) {
                        comment.addProperty("visibilityStatus", "MemberDeleted");
                        feed().changeCount(Long.parseLong(postId), "commentCount", -1);
                    }
                    return new JsonObject();
                default:
                    return null;
            }
        }
        if (p.get(4).equals("like")) {
            JsonArray likedBy = comment.getAsJsonArray("likedBy");
            if (p.size() == 5 && (m.equals("POST") || m.equals("DELETE"))) {
                synchronized (comment) {
                    likedBy.remove(new com.google.gson.JsonPrimitive(member.id));
                    if (m.equals("POST")) {
                        likedBy.add(member.id);
                    }
                }
                return new JsonObject();
            }
            if (p.size() == 6 && p.get(5).equals("list") && m.equals("GET")) {
                List<Long> ids = new ArrayList<>();
                likedBy.forEach(id -> ids.add(id.getAsLong()));
                return users(ids);
            }
        }
        return null;
    }

    private FeedPart feed() {
        return (FeedPart) api.parts.stream().filter(part -> part instanceof FeedPart).findFirst().orElseThrow();
    }

    private JsonObject comment(String postId, String commentId) {
        JsonObject comment;
        try {
            comment = comments.get(Long.parseLong(commentId));
        } catch (NumberFormatException e) {
            comment = null;
        }
        if (comment == null || !postId.equals(string(comment, "postId"))) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        return comment;
    }

    private static void ownedBy(JsonObject comment, ApiStandIn.Member member) {
        if (comment.get("creatorId").getAsLong() != member.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
    }

    private static long parentOf(JsonObject comment) {
        return comment.has("parentCommentId") ? comment.get("parentCommentId").getAsLong() : 0;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** GET post/{id}/discussion: one page under parentCommentId, newest first, older than before / newer than after. */
    private JsonObject list(ApiStandIn.Req req, String postId, ApiStandIn.Member member) {
        long parentId = req.param("parentCommentId") == null ? 0 : Long.parseLong(req.param("parentCommentId"));
        Long before = req.param("before") == null ? null : Long.parseLong(req.param("before"));
        Long after = req.param("after") == null ? null : Long.parseLong(req.param("after"));
        int limit = req.param("limit") == null ? 10 : Integer.parseInt(req.param("limit"));
        List<JsonObject> thread = comments.values().stream()
                .filter(c -> postId.equals(string(c, "postId")) && parentOf(c) == parentId)
                .sorted(Comparator.comparingLong((JsonObject c) -> c.get("commentId").getAsLong()).reversed())
                .filter(c -> before == null || c.get("commentId").getAsLong() < before)
                .filter(c -> after == null || c.get("commentId").getAsLong() > after)
                .toList();
        JsonArray page = new JsonArray();
        thread.stream().limit(limit).forEach(c -> page.add(view(c, member.id)));
        JsonObject cursors = new JsonObject();
        if (thread.size() > limit) {
            cursors.addProperty("beforeId", thread.get(limit - 1).get("commentId").getAsLong());
        }
        JsonObject result = new JsonObject();
        result.add("comments", page);
        result.add("cursors", cursors);
        return result;
    }

    /** POST post/{id}/discussion: stores the member's comment (or reply) and counts it on the post. */
    private JsonObject add(ApiStandIn.Req req, String postId, ApiStandIn.Member member) {
        JsonObject comment = new JsonObject();
        long id = nextId.incrementAndGet();
        comment.addProperty("commentId", id);
        comment.addProperty("postId", postId);
        if (req.param("parentCommentId") != null) {
            comment(postId, req.param("parentCommentId"));
            comment.addProperty("parentCommentId", Long.parseLong(req.param("parentCommentId")));
        }
        comment.addProperty("creatorId", member.id);
        comment.addProperty("commentText", req.required("commentText"));
        comment.addProperty("commentTextWithEntities", req.param("commentTextWithEntities"));
        comment.addProperty("createdDate", ApiStandIn.date(Instant.now()));
        comment.add("likedBy", new JsonArray());
        comments.put(id, comment);
        feed().changeCount(Long.parseLong(postId), "commentCount", 1);
        return view(comment, member.id);
    }

    /** The comment as a DsApiDiscussionComment for this member: creator, like and reply counts, own like. */
    private JsonObject view(JsonObject stored, long memberId) {
        JsonObject comment = stored.deepCopy();
        ApiStandIn.Member creator = api.members.get(comment.remove("creatorId").getAsLong());
        JsonArray likedBy = comment.remove("likedBy").getAsJsonArray();
        comment.add("creatorInfo", overview(creator));
        comment.addProperty("numberOfLikes", likedBy.size());
        comment.addProperty("isLikedByUser", likedBy.contains(new com.google.gson.JsonPrimitive(memberId)));
        long id = stored.get("commentId").getAsLong();
        comment.addProperty("numberOfReplies", comments.values().stream().filter(c -> parentOf(c) == id).count());
        if (!comment.has("parentCommentId")) {
            comment.addProperty("parentCommentId", 0);
        }
        if (!comment.has("visibilityStatus")) {
            comment.addProperty("visibilityStatus", "Visible");
        }
        return comment;
    }

    private static JsonObject overview(ApiStandIn.Member member) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", member.id);
        info.add("displayName", member.user.get("displayName"));
        info.addProperty("isActive", true);
        return info;
    }

    /** A DsApiContinuableUserOverview of these members. */
    private JsonObject users(List<Long> ids) {
        JsonArray users = new JsonArray();
        ids.stream().map(api.members::get).filter(java.util.Objects::nonNull).forEach(m -> users.add(overview(m)));
        JsonObject result = new JsonObject();
        result.add("users", users);
        result.addProperty("total", users.size());
        return result;
    }

    /** GET post/{id}/like/list: the members who like the post. */
    private JsonObject postLikes(ApiStandIn.Req req, String postId) {
        api.authenticate(req);
        long id = Long.parseLong(postId);
        return users(api.members.keySet().stream().filter(member -> feed().likedBy(id, member)).toList());
    }

    /** POST typeahead (users): members whose name or handle starts with the term (or a word of the name does). */
    private JsonObject typeahead(ApiStandIn.Req req) {
        api.authenticate(req);
        String term = req.param("term") == null ? "" : req.param("term").trim().toLowerCase();
        int take = req.param("take") == null ? 10 : Integer.parseInt(req.param("take"));
        JsonArray results = new JsonArray();
        api.members.values().stream().filter(m -> {
            String name = m.user.get("displayName").getAsString().toLowerCase();
            return name.startsWith(term) || name.contains(" " + term) || m.handle.toLowerCase().startsWith(term);
        }).limit(take).forEach(m -> {
            JsonObject result = new JsonObject();
            result.addProperty("id", String.valueOf(m.id));
            result.add("name", m.user.get("displayName"));
            result.addProperty("type", "User");
            results.add(result);
        });
        JsonObject typeahead = new JsonObject();
        typeahead.add("results", results);
        return typeahead;
    }
}
