// Part of the community API stand-in: sharing: channels, shares of posts, reactions, scheduled shares, short links.
package apistub;

final class SharePart implements ApiStandIn.Part {
    private final ApiStandIn api;

    SharePart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
