// Part of the community API stand-in: posts, categories, subscriptions, bookmarks, likes, search, documents and post events.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The post store (seeded from apistub/feed.json) and the routes that read it. Other parts reach it through
 * post(id), posts(), addPost(post) and changeCount(postId, field, delta).
 */
final class FeedPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** Stored posts in DsApiPost shape, plus "creatorId" and "categoryIds". */
    private final Map<Long, JsonObject> store = new ConcurrentHashMap<>();
    /** id -> category (id, name, description, isForced, parentId). */
    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> subscriptions = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> likes = new ConcurrentHashMap<>();
    /** member -> bookmarked post ids, in the order bookmarked. */
    private final Map<Long, Set<Long>> bookmarks = new ConcurrentHashMap<>();
    /** member -> post ids the member viewed. */
    final Map<Long, Set<Long>> views = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    private final long defaultCategory;
    private final boolean enableSubscription;

    FeedPart(ApiStandIn api) {
        this.api = api;
        JsonObject seed = api.seed("feed.json");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            addCategory(e.getAsJsonObject(), 0);
        }
        defaultCategory = seed.get("defaultCategory").getAsLong();
        enableSubscription = seed.get("enableCategorySubscription").getAsBoolean();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("subscriptions").entrySet()) {
            Set<Long> ids = ConcurrentHashMap.newKeySet();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsLong()));
            subscriptions.put(Long.parseLong(e.getKey()), ids);
        }
        long max = 5000;
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            long id = post.get("postId").getAsLong();
            if (post.has("likedBy")) {
                // the members who like the post (its likeCount counts them)
                Set<Long> likers = ConcurrentHashMap.newKeySet();
                post.remove("likedBy").getAsJsonArray().forEach(m -> likers.add(m.getAsLong()));
                likes.put(id, likers);
            }
            store.put(id, post);
            max = Math.max(max, id);
        }
        nextId.set(max);
    }

    private void addCategory(JsonObject seed, long parentId) {
        JsonObject category = new JsonObject();
        category.add("id", seed.get("id"));
        category.add("name", seed.get("name"));
        category.add("description", seed.get("description"));
        category.addProperty("isForced", seed.has("isForced") && seed.get("isForced").getAsBoolean());
        category.addProperty("parentId", parentId);
        categories.put(seed.get("id").getAsLong(), category);
        if (seed.has("children")) {
            for (JsonElement child : seed.getAsJsonArray("children")) {
                addCategory(child.getAsJsonObject(), seed.get("id").getAsLong());
            }
        }
    }

    // ---- the store, for the other parts

    /** The stored post (live object), or null. */
    JsonObject post(long id) {
        return store.get(id);
    }

    /** All stored posts, newest first. */
    List<JsonObject> posts() {
        List<JsonObject> list = new ArrayList<>(store.values());
        list.sort(Comparator.comparing((JsonObject p) -> p.has("publishDate") ? p.get("publishDate").getAsString() : "")
                .reversed());
        return list;
    }

    /** Stores a new post (DsApiPost fields plus creatorId and categoryIds); sets postId, dates, counts; returns its id. */
    long addPost(JsonObject post) {
        long id = nextId.incrementAndGet();
        post.addProperty("postId", String.valueOf(id));
        String now = ApiStandIn.date(Instant.now());
        if (!post.has("publishDate")) {
            post.addProperty("publishDate", now);
        }
        post.addProperty("createdDate", now);
        if (!post.has("statistics")) {
            post.add("statistics", new JsonObject());
        }
        if (!post.has("categoryIds")) {
            JsonArray ids = new JsonArray();
            ids.add(defaultCategory);
            post.add("categoryIds", ids);
        }
        store.put(id, post);
        return id;
    }

    /** Removes a stored post (submit's clean-up after a failed upload); returns whether it was stored. */
    boolean removePost(long id) {
        return store.remove(id) != null;
    }

    /** Adds delta to a DsApiPostStatistics field ("commentCount", "shareCount", "likeCount" ...) of the post. */
    void changeCount(long postId, String field, int delta) {
        JsonObject post = store.get(postId);
        if (post == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        synchronized (post) {
            JsonObject stats = post.getAsJsonObject("statistics");
            long value = stats.has(field) ? stats.get(field).getAsLong() : 0;
            stats.addProperty(field, Math.max(0, value + delta));
        }
    }

    /** The post as a DsApiPost for this member: creator, byline, categories, counts and the member's own flags. */
    JsonObject view(JsonObject stored, long memberId) {
        JsonObject post = stored.deepCopy();
        long id = post.get("postId").getAsLong();
        post.remove("categoryIds");
        post.remove("public");
        if (post.has("documents")) {
            // a document's file address is handed out by GET documents/{id} only
            post.getAsJsonArray("documents").forEach(d -> d.getAsJsonObject().remove("url"));
        }
        if (post.has("surveyId")) {
            // a poll post carries its survey with the member's answers
            JsonObject survey = broadcasts().surveyFor(post.get("surveyId").getAsLong(), memberId);
            if (survey != null) {
                post.add("survey", survey);
            }
        }
        if (!post.has("startDate") && post.has("publishDate")) {
            // the date the post is shown under: its publish date unless it starts later
            post.add("startDate", post.get("publishDate"));
        }
        if (post.has("creatorId")) {
            ApiStandIn.Member creator = api.members.get(post.remove("creatorId").getAsLong());
            if (creator != null) {
                JsonObject info = new JsonObject();
                info.addProperty("userId", creator.id);
                info.add("displayName", creator.user.get("displayName"));
                info.addProperty("isActive", true);
                post.add("creatorInfo", info);
                if (!post.has("author")) {
                    // the byline: the creator's name
                    JsonObject author = new JsonObject();
                    author.add("author", creator.user.get("displayName"));
                    author.addProperty("postSourceName", "Client Community");
                    post.add("author", author);
                }
            }
        }
        JsonArray cats = new JsonArray();
        for (long categoryId : categoryIds(stored)) {
            JsonObject category = categories.get(categoryId);
            if (category != null) {
                JsonObject overview = new JsonObject();
                overview.add("id", category.get("id"));
                overview.add("name", category.get("name"));
                cats.add(overview);
            }
        }
        post.add("categories", cats);
        post.addProperty("isLikedByUser", likes.getOrDefault(id, Set.of()).contains(memberId));
        post.addProperty("isBookmarkedByUser", bookmarks.getOrDefault(memberId, Set.of()).contains(id));
        post.addProperty("isViewedByUser", views.getOrDefault(memberId, Set.of()).contains(id));
        for (ApiStandIn.Part part : api.parts) {
            if (part instanceof SharePart share) {
                share.addShareInfo(post, memberId);
            }
        }
        post.addProperty("isLikeable", true);
        post.addProperty("userLikeable", true);
        post.addProperty("userCommentable", true);
        post.addProperty("internalDiscussionsEnabled", true);
        post.addProperty("visible", true);
        if (!post.has("approvalState")) {
            post.addProperty("approvalState", "Approved");
        }
        return post;
    }

    private BroadcastPart broadcasts() {
        return (BroadcastPart) api.parts.stream().filter(part -> part instanceof BroadcastPart).findFirst().orElseThrow();
    }

    private static List<Long> categoryIds(JsonObject stored) {
        List<Long> ids = new ArrayList<>();
        if (stored.has("categoryIds")) {
            stored.getAsJsonArray("categoryIds").forEach(e -> ids.add(e.getAsLong()));
        }
        return ids;
    }

    private JsonObject postList(List<JsonObject> stored, long memberId, ApiStandIn.Req req) {
        int skip = req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip"));
        int take = req.param("take") == null ? 20 : Integer.parseInt(req.param("take"));
        JsonArray list = new JsonArray();
        stored.stream().skip(skip).limit(take).forEach(p -> list.add(view(p, memberId)));
        JsonObject result = new JsonObject();
        result.add("posts", list);
        return result;
    }

    private JsonObject stored(String id) {
        JsonObject post;
        try {
            post = store.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            post = null;
        }
        if (post == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        return post;
    }

    // ---- routes

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        String m = req.method();
        if (p.isEmpty()) {
            return null;
        }
        switch (p.get(0)) {
            case "posts":
                return routePosts(req, p);
            case "categories":
                if (m.equals("GET") && p.size() == 1) {
                    return categoryList(api.authenticate(req).id, null, true);
                }
                if (m.equals("GET") && p.size() == 2) {
                    return category(Long.parseLong(p.get(1)), api.authenticate(req).id, true);
                }
                return null;
            case "post":
                if (p.size() == 3 && p.get(2).equals("like")) {
                    return like(req, p.get(1));
                }
                if (m.equals("GET") && p.size() == 2) {
                    return view(stored(p.get(1)), api.authenticate(req).id);
                }
                return null;
            case "typeahead":
                // posts by title; the other types are the members' (DiscussionPart)
                if (m.equals("POST") && p.size() == 1 && "Post".equals(req.param("type"))) {
                    return postTypeahead(req);
                }
                return null;
            case "user":
                if (p.size() >= 3 && p.get(2).equals("subscriptions")) {
                    return subscriptions(req, p);
                }
                if (p.size() >= 3 && p.get(2).equals("bookmarks")) {
                    return bookmarks(req, p);
                }
                return null;
            case "search":
                if (m.equals("POST") && p.size() == 1) {
                    return search(req);
                }
                return null;
            case "documents":
                if (m.equals("GET") && p.size() == 2) {
                    api.authenticate(req);
                    JsonObject document = document(p.get(1));
                    JsonObject result = new JsonObject();
                    result.add("url", document.get("url"));
                    return result;
                }
                return null;
            case "event":
                if (m.equals("POST") && p.size() == 4 && p.get(1).equals("documents") && p.get(3).equals("track")) {
                    api.authenticate(req);
                    document(p.get(2));
                    return new JsonObject();
                }
                if (p.size() >= 4 && p.get(1).equals("post")) {
                    ApiStandIn.Member member = api.authenticate(req);
                    JsonObject post = stored(p.get(2));
                    if (p.get(3).equals("postview")) {
                        long id = post.get("postId").getAsLong();
                        if (views.computeIfAbsent(member.id, k -> ConcurrentHashMap.newKeySet()).add(id)) {
                            changeCount(id, "viewedCount", 1);
                        }
                    }
                    return new JsonObject();
                }
                return null;
            default:
                return null;
        }
    }

    /** A stored post's document that has a file (404 when none). */
    private JsonObject document(String id) {
        for (JsonObject post : store.values()) {
            if (post.has("documents")) {
                for (JsonElement d : post.getAsJsonArray("documents")) {
                    JsonObject document = d.getAsJsonObject();
                    if (id.equals(document.get("id").getAsString()) && document.has("url")) {
                        return document;
                    }
                }
            }
        }
        throw new ApiStandIn.ApiError(404, "not_found");
    }

    private Object routePosts(ApiStandIn.Req req, List<String> p) {
        if (!req.method().equals("GET")) {
            return null;
        }
        if (p.size() == 2 && p.get(1).equals("public")) {
            List<JsonObject> open = posts().stream().filter(x -> x.has("public") && x.get("public").getAsBoolean()).toList();
            return postList(open, 0, req);
        }
        long member = api.authenticate(req).id;
        if (p.size() == 1) {
            JsonArray list = new JsonArray();
            for (String id : req.required("ids").split(",")) {
                JsonObject post = id.isBlank() ? null : store.get(Long.parseLong(id.trim()));
                if (post != null) {
                    list.add(view(post, member));
                }
            }
            JsonObject result = new JsonObject();
            result.add("posts", list);
            return result;
        }
        if (p.size() == 3 && p.get(1).equals("categories")) {
            long categoryId = Long.parseLong(p.get(2));
            if (!categories.containsKey(categoryId)) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            boolean noPinned = "true".equals(req.param("excludePinnedPosts"));
            List<JsonObject> list = new ArrayList<>(posts().stream()
                    .filter(x -> categoryIds(x).contains(categoryId))
                    .filter(x -> !(noPinned && x.has("pinned") && x.get("pinned").getAsBoolean())).toList());
            // pinned posts lead the stream
            list.sort(Comparator.comparing((JsonObject x) -> !(x.has("pinned") && x.get("pinned").getAsBoolean())));
            return postList(list, member, req);
        }
        if (p.size() == 2 && p.get(1).equals("trending")) {
            String type = req.param("trendingType") == null ? "Score" : req.param("trendingType");
            List<JsonObject> list = new ArrayList<>(posts());
            list.sort(Comparator.comparingLong((JsonObject x) -> trendScore(x, type)).reversed());
            return postList(list, member, req);
        }
        if (p.size() == 2 && p.get(1).equals("recommended")) {
            // posts of the member's subscribed categories the member hasn't viewed, then the rest; cursor = next index
            Set<Long> subscribed = subscriptions.getOrDefault(member, Set.of());
            Set<Long> seen = views.getOrDefault(member, Set.of());
            List<JsonObject> list = new ArrayList<>(posts());
            list.sort(Comparator.comparing((JsonObject x) -> seen.contains(x.get("postId").getAsLong()))
                    .thenComparing(x -> categoryIds(x).stream().noneMatch(subscribed::contains)));
            int after = req.param("after") == null ? 0 : Integer.parseInt(req.param("after"));
            int take = req.param("take") == null ? 20 : Integer.parseInt(req.param("take"));
            JsonArray page = new JsonArray();
            list.stream().skip(after).limit(take).forEach(x -> page.add(view(x, member)));
            JsonObject result = new JsonObject();
            result.add("posts", page);
            if (after + take < list.size()) {
                result.addProperty("next", String.valueOf(after + take));
            }
            return result;
        }
        return null;
    }

    private static long trendScore(JsonObject post, String type) {
        JsonObject s = post.getAsJsonObject("statistics");
        long likes = s.has("likeCount") ? s.get("likeCount").getAsLong() : 0;
        long comments = s.has("commentCount") ? s.get("commentCount").getAsLong() : 0;
        long shares = s.has("shareCount") ? s.get("shareCount").getAsLong() : 0;
        long viewed = s.has("viewedCount") ? s.get("viewedCount").getAsLong() : 0;
        return switch (type) {
            case "Views" -> viewed;
            case "Shares" -> shares;
            case "Likes" -> likes;
            case "Comments" -> comments;
            default -> likes + 2 * comments + 3 * shares + viewed;
        };
    }

    private Object like(ApiStandIn.Req req, String postId) {
        ApiStandIn.Member member = api.authenticate(req);
        long id = stored(postId).get("postId").getAsLong();
        Set<Long> likers = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if (req.method().equals("POST")) {
            if (likers.add(member.id)) {
                changeCount(id, "likeCount", 1);
            }
            return new JsonObject();
        }
        if (req.method().equals("DELETE")) {
            if (likers.remove(member.id)) {
                changeCount(id, "likeCount", -1);
            }
            return new JsonObject();
        }
        return null;
    }

    /** Whether a member's likes include the post. */
    boolean likedBy(long postId, long memberId) {
        return likes.getOrDefault(postId, Set.of()).contains(memberId);
    }

    /** The member's bookmarked post ids, in the order bookmarked. */
    List<Long> bookmarksOf(long memberId) {
        return new ArrayList<>(bookmarks.getOrDefault(memberId, Set.of()));
    }

    /** How many members subscribe to the category (submit's manager preview). */
    long subscriberCount(long categoryId) {
        return subscriptions.values().stream().filter(ids -> ids.contains(categoryId)).count();
    }

    // ---- categories and subscriptions

    private JsonObject category(long id, long memberId, boolean withChildren) {
        JsonObject stored = categories.get(id);
        if (stored == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        JsonObject category = stored.deepCopy();
        category.remove("parentId");
        Set<Long> subscribed = subscriptions.getOrDefault(memberId, Set.of());
        category.addProperty("isSubscribed", stored.get("isForced").getAsBoolean() || subscribed.contains(id));
        if (withChildren) {
            JsonArray children = new JsonArray();
            categories.values().stream().filter(c -> c.get("parentId").getAsLong() == id)
                    .forEach(c -> children.add(category(c.get("id").getAsLong(), memberId, true)));
            category.add("childCategories", children);
        }
        return category;
    }

    /** DsApiCategories: the tree (top-level categories with children), or the flat list of the given ids. */
    private JsonObject categoryList(long memberId, Set<Long> only, boolean tree) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            long id = c.get("id").getAsLong();
            if (only != null ? only.contains(id) : (!tree || c.get("parentId").getAsLong() == 0)) {
                list.add(category(id, memberId, only == null && tree));
            }
        }
        JsonObject result = new JsonObject();
        result.add("categories", list);
        result.addProperty("total", list.size());
        result.addProperty("enableCategorySubscription", enableSubscription);
        result.addProperty("requireSubscriptionSelection", false);
        result.addProperty("landingPageDefaultCategory", defaultCategory);
        return result;
    }

    private Object subscriptions(ApiStandIn.Req req, List<String> p) {
        ApiStandIn.Member member = api.authenticate(req);
        ApiStandIn.Member owner = api.member(p.get(1));
        if (owner.id != member.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        Set<Long> subscribed = subscriptions.computeIfAbsent(member.id, k -> ConcurrentHashMap.newKeySet());
        String m = req.method();
        if (m.equals("POST") && p.size() == 3) {
            String ids = req.param("categoryIds");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    if (!id.isBlank()) {
                        long categoryId = Long.parseLong(id.trim());
                        if (!categories.containsKey(categoryId)) {
                            throw new ApiStandIn.ApiError(404, "not_found", Map.of("categoryId", categoryId));
                        }
                        subscribed.add(categoryId);
                    }
                }
            }
        } else if (m.equals("DELETE") && p.size() == 4) {
            long categoryId = Long.parseLong(p.get(3));
            JsonObject category = categories.get(categoryId);
            if (category == null) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            if (category.get("isForced").getAsBoolean()) {
                throw new ApiStandIn.ApiError(400, "category_forced");
            }
            subscribed.remove(categoryId);
        } else if (!(m.equals("GET") && p.size() == 3)) {
            return null;
        }
        Set<Long> visible = new LinkedHashSet<>(subscribed);
        categories.values().stream().filter(c -> c.get("isForced").getAsBoolean()).forEach(c -> visible.add(c.get("id").getAsLong()));
        return categoryList(member.id, visible, false);
    }

    // ---- bookmarks

    private Object bookmarks(ApiStandIn.Req req, List<String> p) {
        ApiStandIn.Member member = api.authenticate(req);
        if (api.member(p.get(1)).id != member.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        Set<Long> saved = bookmarks.computeIfAbsent(member.id, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        String m = req.method();
        if (m.equals("GET") && p.size() == 3) {
            JsonArray list = new JsonArray();
            for (long id : new ArrayList<>(saved)) {
                JsonObject post = store.get(id);
                if (post != null) {
                    JsonObject bookmark = new JsonObject();
                    bookmark.addProperty("id", id);
                    bookmark.addProperty("type", "Post");
                    bookmark.add("post", view(post, member.id));
                    list.add(bookmark);
                }
            }
            JsonObject result = new JsonObject();
            result.add("bookmarks", list);
            return result;
        }
        if (m.equals("POST") && p.size() == 3) {
            if (!"Post".equals(req.required("type"))) {
                throw new ApiStandIn.ApiError(400, "invalid_type");
            }
            saved.add(stored(req.required("postId")).get("postId").getAsLong());
            return new JsonObject();
        }
        if (m.equals("DELETE") && p.size() == 5 && p.get(3).equals("posts")) {
            saved.remove(stored(p.get(4)).get("postId").getAsLong());
            return new JsonObject();
        }
        if (m.equals("DELETE") && p.size() == 4) {
            // a bookmark's id is its post's id
            if (!saved.remove(Long.parseLong(p.get(3)))) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            return new JsonObject();
        }
        return null;
    }

    // ---- search

    private Object search(ApiStandIn.Req req) {
        long member = api.authenticate(req).id;
        String term = req.required("term").toLowerCase(Locale.ROOT).trim();
        int skip = req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip"));
        int take = req.param("take") == null ? 20 : Integer.parseInt(req.param("take"));
        JsonArray results = new JsonArray();
        posts().stream().filter(x -> matches(x, term)).skip(skip).limit(take).forEach(x -> {
            JsonObject result = new JsonObject();
            result.add("post", view(x, member));
            results.add(result);
        });
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /** POST typeahead with type Post: the posts whose title holds the term, as {id, name, type}. */
    private JsonObject postTypeahead(ApiStandIn.Req req) {
        api.authenticate(req);
        String term = req.required("term").toLowerCase(Locale.ROOT).trim();
        int take = req.param("take") == null ? 10 : Integer.parseInt(req.param("take"));
        JsonArray results = new JsonArray();
        posts().stream().filter(x -> x.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)).limit(take).forEach(x -> {
            JsonObject result = new JsonObject();
            result.add("id", x.get("postId"));
            result.add("name", x.get("title"));
            result.addProperty("type", "Post");
            results.add(result);
        });
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    private static boolean matches(JsonObject post, String term) {
        for (String field : new String[]{"title", "description", "content"}) {
            if (post.has(field) && post.get(field).getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                return true;
            }
        }
        return false;
    }
}
