// Part of the community API stand-in: posts, categories, subscriptions, bookmarks, likes, search and post events.
package apistub;

final class FeedPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    FeedPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
