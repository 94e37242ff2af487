// Part of the community API stand-in: the activity the app reports (clicks, document opens) and its integration logs.
package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app reports, per member, in arrival order: clicks on links (event/click), opened documents
 * (event/documents/{id}/track) and integration log batches (logging/integration); each is answered with success.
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
        } else if (p.size() == 4 && p.get(0).equals("event") && p.get(1).equals("documents") && p.get(3).equals("track")) {
            kind = "document";
        } else {
            return null;
        }
        ApiStandIn.Member member = api.authenticate(req);
        JsonObject report = new JsonObject();
        report.addProperty("memberId", member.id);
        report.addProperty("kind", kind);
        if (kind.equals("document")) {
            report.addProperty("documentId", p.get(2));
        }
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
