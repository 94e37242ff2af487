// Part of the community API stand-in: the clicks on links the app reports.
package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clicks on links the app reports (POST event/click: the member and the click's parameters), in arrival
 * order, and answers each with success. Opened documents are FeedPart's; a custom link's clicks and integration
 * logs are ApiStandIn's own routes.
 */
final class TrackingPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** One entry per click: the member and the click's parameters. */
    final List<JsonObject> clicks = new ArrayList<>();

    TrackingPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        if (!req.method().equals("POST") || !req.path().equals(List.of("event", "click"))) {
            return null;
        }
        ApiStandIn.Member member = api.authenticate(req);
        JsonObject click = new JsonObject();
        click.addProperty("memberId", member.id);
        if (req.body() != null) {
            click.add("parameters", req.body().deepCopy());
        }
        synchronized (clicks) {
            clicks.add(click);
        }
        JsonObject success = new JsonObject();
        success.addProperty("success", true);
        return success;
    }
}
