// Part of the community API stand-in: profiles, profile questions, targets, divisions, settings (email, password, languages), directory and invites.
package apistub;

final class ProfilePart implements ApiStandIn.Part {
    private final ApiStandIn api;

    ProfilePart(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        return null;
    }
}
