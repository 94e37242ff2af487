// Part of the community API stand-in: comments on posts (discussions) and the typeahead for mentions.
package apistub;

final class DiscussionPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    DiscussionPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
