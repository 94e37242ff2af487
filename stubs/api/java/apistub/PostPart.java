// Part of the community API stand-in: post views and translations, custom pages, live streams.
package apistub;

final class PostPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    PostPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
