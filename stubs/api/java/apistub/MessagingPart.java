// Part of the community API stand-in: conversations (messages) and notifications.
package apistub;

final class MessagingPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    MessagingPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
