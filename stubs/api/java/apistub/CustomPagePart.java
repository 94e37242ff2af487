// Part of the community API stand-in: custom pages (their sections) and the scripts their cards run.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomPagePart implements ApiStandIn.Part {
    private final ApiStandIn api;
    private final JsonObject seed;
    /** Feedback given through each script, by script id: member id and text, oldest first. */
    private final Map<String, List<String[]>> answers = new LinkedHashMap<>();

    CustomPagePart(ApiStandIn api) {
        this.api = api;
        this.seed = api.seed("custompage.json");
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        if (p.size() == 3 && p.get(0).equals("pages") && p.get(2).equals("sections") && req.method().equals("GET")) {
            api.authenticate(req);
            JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(p.get(1));
            if (page == null) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            return page.deepCopy();
        }
        if (p.size() == 3 && p.get(0).equals("scripts") && p.get(2).equals("run") && req.method().equals("POST")) {
            return run(p.get(1), api.authenticate(req), req.body() == null ? null : req.body().getAsJsonObject("data"));
        }
        return null;
    }

    /**
     * The feedback script: run with no input it asks its question (a card with a text input and a
     * Send action that runs it again); run with a comment it stores it and thanks the member with
     * the number of comments so far.
     */
    private synchronized Object run(String scriptId, ApiStandIn.Member member, JsonObject input) {
        JsonObject script = seed.getAsJsonObject("scripts").getAsJsonObject(scriptId);
        if (script == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        List<String[]> list = answers.computeIfAbsent(scriptId, k -> new ArrayList<>());
        JsonArray body = new JsonArray();
        JsonArray actions = new JsonArray();
        JsonElement comment = input == null ? null : input.get("comment");
        if (comment != null && !comment.isJsonNull() && !comment.getAsString().isBlank()) {
            list.add(new String[]{String.valueOf(member.id), comment.getAsString().trim()});
            body.add(text("Thanks for your feedback, " + member.user.get("firstName").getAsString() + "."));
            body.add(text(list.size() + (list.size() == 1 ? " comment" : " comments") + " so far."));
        } else {
            body.add(text(script.get("question").getAsString()));
            JsonObject field = new JsonObject();
            field.addProperty("type", "Input.Text");
            field.addProperty("id", "comment");
            field.addProperty("placeholder", "Your comment");
            body.add(field);
            JsonObject dysi = new JsonObject();
            dysi.addProperty("scriptId", scriptId);
            dysi.addProperty("errorMessage", script.get("errorMessage").getAsString());
            JsonObject data = new JsonObject();
            data.add("dysi", dysi);
            JsonObject send = new JsonObject();
            send.addProperty("type", "Action.Custom");
            send.addProperty("title", "Send");
            send.add("data", data);
            actions.add(send);
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", "AdaptiveCard");
        card.addProperty("version", "1.2");
        card.add("body", body);
        card.add("actions", actions);
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject data = new JsonObject();
        data.add("data", cards);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static JsonObject text(String value) {
        JsonObject block = new JsonObject();
        block.addProperty("type", "TextBlock");
        block.addProperty("text", value);
        return block;
    }
}
