// Part of the community API stand-in: broadcasts, surveys, leaderboards and awards.
package apistub;

final class BroadcastPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    BroadcastPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
