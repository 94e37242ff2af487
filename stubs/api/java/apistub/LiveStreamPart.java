// Part of the community API stand-in: live streams (the viewers of a running live-stream post).
package apistub;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST livestream/startview {id, connectionType}: a member starts watching the live stream of a post
 * of the FeedPart store. The post must be a live stream that is Running; the member is counted as a
 * viewer and gets the stream server's host (this stand-in's own host).
 */
final class LiveStreamPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** post id -> the members who started watching it */
    final Map<Long, Set<Long>> viewers = new ConcurrentHashMap<>();

    LiveStreamPart(ApiStandIn api) {
        this.api = api;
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
        if (req.method().equals("POST") && req.path().equals(List.of("livestream", "startview"))) {
            ApiStandIn.Member member = api.authenticate(req);
            req.required("connectionType");
            long id;
            try {
                id = Long.parseLong(req.required("id"));
            } catch (NumberFormatException e) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            JsonObject post = feed().post(id);
            if (post == null) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            if (!post.has("isLiveStream") || !post.get("isLiveStream").getAsBoolean()) {
                throw new ApiStandIn.ApiError(400, "not_live_stream");
            }
            if (!post.has("liveStreamState") || !"Running".equals(post.get("liveStreamState").getAsString())) {
                throw new ApiStandIn.ApiError(409, "live_stream_not_running");
            }
            viewers.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(member.id);
            JsonObject result = new JsonObject();
            result.addProperty("host", URI.create(api.url()).getHost());
            return result;
        }
        return null;
    }

}
