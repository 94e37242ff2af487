// Part of the community API stand-in: showing a post (translations).
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Post translations (seeded from apistub/post.json: post id -> language -> translated title,
 * description, content ...). Posts of the FeedPart store that have translations are marked
 * userTranslatable; POST post/{id}/translate returns the parts asked for in the member's language.
 */
final class PostPart implements ApiStandIn.Part {
    /** TranslationItemEnum name -> DsApiPostTranslation field. */
    private static final Map<String, String> ITEMS = Map.of("Title", "title", "Description", "description",
            "Content", "content", "LinkTitle", "linkTitle", "SuggestedShareText", "suggestedShareTextList",
            "Tagline", "tagline");

    private final ApiStandIn api;
    private final JsonObject translations;

    PostPart(ApiStandIn api) {
        this.api = api;
        translations = api.seed("post.json").getAsJsonObject("translations");
        for (String postId : translations.keySet()) {
            JsonObject stored = feed().post(Long.parseLong(postId));
            if (stored != null) {
                stored.addProperty("userTranslatable", true);
            }
        }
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
        if (req.method().equals("POST") && p.size() == 3 && p.get(0).equals("post") && p.get(2).equals("translate")) {
            return translate(req, p.get(1));
        }
        return null;
    }

    private JsonObject translate(ApiStandIn.Req req, String postId) {
        ApiStandIn.Member member = api.authenticate(req);
        JsonObject stored;
        try {
            stored = feed().post(Long.parseLong(postId));
        } catch (NumberFormatException e) {
            stored = null;
        }
        if (stored == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        String from = stored.has("language") ? stored.get("language").getAsString() : "en";
        JsonElement primary = member.user.get("primaryLanguage");
        String to = primary == null || primary.isJsonNull() ? req.language() : primary.getAsString();
        JsonObject byLanguage = translations.getAsJsonObject(postId);
        if (from.equalsIgnoreCase(to) || byLanguage == null || !byLanguage.has(to)) {
            throw new ApiStandIn.ApiError(404, "translation_not_available");
        }
        Set<String> wanted = new HashSet<>();
        String include = req.param("include");
        for (String item : (include == null ? "" : include).replace("[", "").replace("]", "").split(",")) {
            if (ITEMS.containsKey(item.trim())) {
                wanted.add(ITEMS.get(item.trim()));
            }
        }
        JsonObject text = byLanguage.getAsJsonObject(to);
        JsonObject result = new JsonObject();
        result.addProperty("postId", postId);
        result.addProperty("fromLang", from);
        result.addProperty("toLang", to);
        for (String field : text.keySet()) {
            if (wanted.contains(field)) {
                result.add(field, text.get(field).deepCopy());
            }
        }
        return result;
    }
}
