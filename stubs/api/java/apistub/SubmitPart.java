// Part of the community API stand-in: submitting posts with their media, tags and categories.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.List;
import java.util.Locale;

final class SubmitPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    private final JsonObject seed;

    SubmitPart(ApiStandIn api) {
        this.api = api;
        this.seed = api.seed("submit.json");
    }

    private FeedPart feed() {
        for (ApiStandIn.Part part : api.parts) {
            if (part instanceof FeedPart) {
                return (FeedPart) part;
            }
        }
        throw new IllegalStateException("no FeedPart");
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        String m = req.method();
        if (p.isEmpty()) {
            return null;
        }
        switch (p.get(0)) {
            case "posttags":
                if (m.equals("GET") && p.size() == 1) {
                    api.authenticate(req);
                    JsonObject tags = new JsonObject();
                    tags.add("tags", seed.getAsJsonArray("tags").deepCopy());
                    return tags;
                }
                return null;
            case "post":
                if (m.equals("POST") && p.size() == 1) {
                    return create(req, api.authenticate(req), false);
                }
                if (m.equals("POST") && p.size() == 2 && p.get(1).equals("import")) {
                    api.authenticate(req);
                    return importLink(req.required("url"));
                }
                if (p.size() == 3 && (p.get(2).equals("imageurl") || p.get(2).equals("image") || p.get(2).equals("gallery"))) {
                    return addImage(req, api.authenticate(req), p.get(1), p.get(2));
                }
                if (m.equals("PUT") && p.size() == 3 && p.get(2).equals("documents")) {
                    return addDocument(req, own(api.authenticate(req), p.get(1)));
                }
                if (m.equals("POST") && p.size() == 3 && p.get(2).equals("exclude")) {
                    own(api.authenticate(req), p.get(1));
                    feed().removePost(Long.parseLong(p.get(1)));
                    JsonObject success = new JsonObject();
                    success.addProperty("success", true);
                    return success;
                }
                return null;
            case "manage":
                if (m.equals("POST") && p.size() == 2 && p.get(1).equals("post")) {
                    return create(req, manager(req), true);
                }
                if (m.equals("GET") && p.size() == 5 && p.get(1).equals("user") && p.get(3).equals("post")
                        && p.get(4).equals("config")) {
                    ApiStandIn.Member member = manager(req);
                    if (!String.valueOf(member.id).equals(p.get(2))) {
                        throw new ApiStandIn.ApiError(403, "forbidden");
                    }
                    JsonObject config = seed.getAsJsonObject("postConfig").getAsJsonObject(p.get(2));
                    return config.deepCopy();
                }
                if (m.equals("GET") && p.equals(List.of("manage", "categories", "subscriptions", "counts"))) {
                    manager(req);
                    JsonObject counts = new JsonObject();
                    for (String id : req.required("categoryIds").split(",")) {
                        if (!id.isBlank()) {
                            counts.addProperty(id.trim(), feed().subscriberCount(Long.parseLong(id.trim())));
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("counts", counts);
                    return result;
                }
                return null;
            case "user":
                if (m.equals("GET") && p.size() == 4 && p.get(2).equals("posts") && p.get(3).equals("approved")) {
                    return approved(api.authenticate(req), Long.parseLong(p.get(1)));
                }
                return null;
            default:
                return null;
        }
    }

    /** Managers are the members with a post configuration in submit.json. */
    private ApiStandIn.Member manager(ApiStandIn.Req req) {
        ApiStandIn.Member member = api.authenticate(req);
        if (!seed.getAsJsonObject("postConfig").has(String.valueOf(member.id))) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        return member;
    }

    /** Stores the post in the feed's store; members' posts wait for approval, managers' are published. */
    private JsonObject create(ApiStandIn.Req req, ApiStandIn.Member member, boolean managed) {
        String title = req.required("title").trim();
        if (title.isEmpty()) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", java.util.Map.of("name", "title"));
        }
        JsonObject post = new JsonObject();
        post.addProperty("title", title);
        for (String field : new String[]{"description", "content", "creatorComments", "permaLink"}) {
            String value = req.param(field);
            if (value != null && !value.isEmpty()) {
                post.addProperty(field, value);
            }
        }
        // a description in HTML (the manager's form) is kept as the post's content, and as text in its description
        if (post.has("description") && post.get("description").getAsString().contains("<")) {
            String html = post.get("description").getAsString();
            if (!post.has("content")) {
                post.addProperty("content", html);
            }
            post.addProperty("description", html.replaceAll("<[^>]*>", "").trim());
        }
        post.addProperty("postType", req.param("permaLink") != null ? "Link" : "Article");
        post.addProperty("creatorId", member.id);
        post.addProperty("approvalState", managed ? "Approved" : "Pending");
        String sharable = req.param("sharable");
        post.addProperty("sharable", sharable != null && Boolean.parseBoolean(sharable));
        post.addProperty("userShareable", post.get("sharable").getAsBoolean());
        String categories = req.param("categoryIds");
        if (categories != null && !categories.isBlank()) {
            JsonArray ids = new JsonArray();
            for (String id : categories.split(",")) {
                ids.add(Long.parseLong(id.trim()));
            }
            post.add("categoryIds", ids);
        }
        if (req.body() != null && req.body().has("tags") && req.body().get("tags").isJsonArray()) {
            post.add("tags", req.body().get("tags").deepCopy());
        }
        long id = feed().addPost(post);
        return feed().view(feed().post(id), member.id);
    }

    /** A preview built from the URL alone: its host and last path segment (nothing is fetched). */
    private JsonObject importLink(String url) {
        URI uri;
        try {
            uri = URI.create(url.trim());
        } catch (IllegalArgumentException e) {
            throw new ApiStandIn.ApiError(400, "invalid_url");
        }
        if (uri.getHost() == null || uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
            throw new ApiStandIn.ApiError(400, "invalid_url");
        }
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String slug = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.[a-z0-9]+$", "").replace('-', ' ').replace('_', ' ');
        JsonObject preview = new JsonObject();
        preview.addProperty("title", slug.isBlank() ? uri.getHost()
                : slug.substring(0, 1).toUpperCase(Locale.ROOT) + slug.substring(1));
        preview.addProperty("description", "Shared from " + uri.getHost());
        preview.addProperty("permaLink", uri.toString());
        preview.addProperty("postType", "Link");
        preview.addProperty("isPotentialDuplicate", feed().posts().stream()
                .anyMatch(post -> post.has("permaLink") && post.get("permaLink").getAsString().equals(uri.toString())));
        preview.add("candidateImages", new JsonArray());
        return preview;
    }

    /** One of the member's own posts (404 when unknown, 403 when someone else's). */
    private JsonObject own(ApiStandIn.Member member, String postId) {
        JsonObject post = feed().post(Long.parseLong(postId));
        if (post == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        if (!post.has("creatorId") || post.get("creatorId").getAsLong() != member.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        return post;
    }

    /** Attaches an uploaded file to the post's documents; answers its DsApiDocumentInfo. */
    private JsonObject addDocument(ApiStandIn.Req req, JsonObject post) {
        String fileName = req.required("fileName");
        if (req.bytes() == null || req.bytes().length == 0) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", java.util.Map.of("name", "data"));
        }
        JsonArray documents = post.has("documents") ? post.getAsJsonArray("documents") : new JsonArray();
        JsonObject document = new JsonObject();
        document.addProperty("id", post.get("postId").getAsString() + "-" + (documents.size() + 1));
        document.addProperty("fileName", fileName);
        document.addProperty("mimeType", req.contentType());
        int dot = fileName.lastIndexOf('.');
        document.addProperty("extension", dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        documents.add(document);
        post.add("documents", documents);
        return document;
    }

    /** Records an image (by URL, or uploaded) on one of the member's own posts. */
    private JsonObject addImage(ApiStandIn.Req req, ApiStandIn.Member member, String postId, String kind) {
        JsonObject post = own(member, postId);
        JsonArray images = post.has("imageGallery") ? post.getAsJsonArray("imageGallery") : new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("url", req.param("url") != null ? req.param("url") : "/v1/post/" + postId + "/" + kind);
        images.add(image);
        post.add("imageGallery", images);
        JsonObject success = new JsonObject();
        success.addProperty("success", true);
        return success;
    }

    /** The member's approved posts, newest first, in the DsApiPostsWithSocialComments shape. */
    private JsonObject approved(ApiStandIn.Member viewer, long userId) {
        JsonArray posts = new JsonArray();
        for (JsonObject post : feed().posts()) {
            boolean mine = post.has("creatorId") && post.get("creatorId").getAsLong() == userId;
            JsonElement state = post.get("approvalState");
            if (mine && (state == null || state.getAsString().equals("Approved"))) {
                posts.add(feed().view(post, viewer.id));
            }
        }
        JsonObject result = new JsonObject();
        result.add("posts", posts);
        result.addProperty("total", posts.size());
        return result;
    }
}
