// Part of the community API stand-in: the clicks the app reports and its integration logs.
package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app reports, per member, in arrival order: clicks on links (event/click) and integration log
 * batches (logging/integration); each is answered with success. (Opened documents are FeedPart's.)
 */
final class TrackingPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** One entry per report: the member, what was reported and its parameters. */
    final List<JsonObject> reports = new ArrayList<>();

    TrackingPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        if (!req.method().equals("POST") || p.isEmpty()) {
            return null;
        }
        String kind;
        if (p.equals(List.of("logging", "integration"))) {
            kind = "integrationLog";
        } else if (p.equals(List.of("event", "click"))) {
            kind = "click";
        } else {
            return null;
        }
        ApiStandIn.Member member = api.authenticate(req);
        JsonObject report = new JsonObject();
        report.addProperty("memberId", member.id);
        report.addProperty("kind", kind);
        if (req.body() != null) {
            report.add("parameters", req.body().deepCopy());
        }
        synchronized (reports) {
            reports.add(report);
        }
        JsonObject success = new JsonObject();
        success.addProperty("success", true);
        return success;
    }
}
