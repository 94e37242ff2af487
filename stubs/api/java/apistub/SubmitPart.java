// Part of the community API stand-in: submitting posts with their media, tags, categories and targets.
package apistub;

final class SubmitPart implements ApiStandIn.Part {
    private final ApiStandIn api;

    SubmitPart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
