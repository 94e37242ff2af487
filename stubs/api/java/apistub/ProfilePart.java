// Part of the community API stand-in: profiles, profile questions, targets, divisions, settings (email, password, languages), directory and invites.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProfilePart implements ApiStandIn.Part {
    private final ApiStandIn api;
    private final JsonObject seed;
    /** Per member: answer ids chosen (with free texts), subscribed target ids, invited addresses, the e-mail PIN sent. */
    private final Map<Long, Map<Long, String>> answers = new HashMap<>();
    private final Map<Long, List<Long>> targets = new HashMap<>();
    final Map<Long, List<String>> invited = new HashMap<>();
    final Map<Long, String[]> pins = new HashMap<>();
    /** Per member: notification preference id -> enabled, where the member changed the seed's default. */
    final Map<Long, Map<String, Boolean>> notificationChoices = new HashMap<>();

    ProfilePart(ApiStandIn api) {
        this.api = api;
        this.seed = api.seed("profile.json");
        // each member's divisions, as their user shows them, from the seeded divisions' member lists
        for (ApiStandIn.Member member : api.members.values()) {
            member.user.add("divisions", new JsonArray());
        }
        for (JsonElement e : api.seed("broadcast.json").getAsJsonArray("divisions")) {
            JsonObject division = new JsonObject();
            division.add("divisionId", e.getAsJsonObject().get("divisionId"));
            division.add("name", e.getAsJsonObject().get("name"));
            e.getAsJsonObject().getAsJsonArray("members").forEach(m -> api.members.get(m.getAsLong()).user.getAsJsonArray("divisions").add(division));
        }
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        String first = p.isEmpty() ? "" : p.get(0);
        boolean get = req.method().equals("GET");
        boolean post = req.method().equals("POST");
        if (post && p.equals(List.of("login", "changepassword"))) {
            return changePassword(req);
        }
        if (post && p.equals(List.of("directory", "search"))) {
            api.authenticate(req);
            return search(req);
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("profileimage")) {
            return profileImage(req, api.member(p.get(1)));
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("profile") && get) {
            api.authenticate(req);
            return profile(api.member(p.get(1)));
        }
        if (first.equals("user") && p.size() == 2 && post) {
            return update(req, p.get(1));
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("email") && req.method().equals("DELETE")) {
            ApiStandIn.Member member = api.authenticate(req);
            if (member.id != api.member(p.get(1)).id) {
                throw new ApiStandIn.ApiError(403, "forbidden");
            }
            member.user.remove("email");
            member.user.addProperty("isEmailVerified", false);
            return api.user(member, req.includes());
        }
        if (get && p.equals(List.of("providers"))) {
            // the networks of the community (type All: every one), fetched again after a profile save
            api.authenticate(req);
            return api.community.getAsJsonObject("parts").getAsJsonObject("Providers").deepCopy();
        }
        if (get && p.equals(List.of("invite", "link"))) {
            ApiStandIn.Member member = api.authenticate(req);
            JsonObject link = new JsonObject();
            link.addProperty("shortUrl", "https://" + api.community.get("hostName").getAsString() + "/i/" + req.param("type") + "/" + member.handle);
            return link;
        }
        if (post && p.equals(List.of("private", "mobile", "invitecontacts"))) {
            ApiStandIn.Member member = api.authenticate(req);
            // the addresses come as one comma-joined string ("a,b")
            for (String email : req.required("emails").split(",")) {
                invited.computeIfAbsent(member.id, id -> new ArrayList<>()).add(email.trim());
                // the community mails each address its invitation
                api.outbox.put(email.trim().toLowerCase(), member.user.get("displayName").getAsString() + " invites you to join "
                        + api.community.get("name").getAsString());
            }
            return new JsonObject();
        }
        if (post && p.equals(List.of("register", "sendverifyemail"))) {
            ApiStandIn.Member member = api.member(req.required("id"));
            String email = req.param("email") != null ? req.param("email") : member.email;
            sendPin(member, email);
            return new JsonObject();
        }
        if (post && p.equals(List.of("register", "verifyaccount"))) {
            ApiStandIn.Member member = api.member(req.required("id"));
            String[] pin = pins.get(member.id);
            if (pin == null || !pin[0].equals(req.required("verificationCode"))) {
                throw new ApiStandIn.ApiError(400, "invalid_verification_code");
            }
            pins.remove(member.id);
            member.email = pin[1];
            member.user.addProperty("email", pin[1]);
            member.user.addProperty("isEmailVerified", true);
            return new JsonObject();
        }
        if (first.equals("user") && p.size() == 4 && p.get(2).equals("notifications") && p.get(3).equals("preferences")) {
            ApiStandIn.Member member = api.member(p.get(1));
            if (api.authenticate(req).id != member.id) {
                throw new ApiStandIn.ApiError(403, "forbidden");
            }
            return post ? savePreferences(req, member) : preferences(member);
        }
        if (get && p.equals(List.of("utility", "timezones"))) {
            JsonObject result = new JsonObject();
            result.add("timeZones", seed.get("timeZones").deepCopy());
            return result;
        }
        if (get && p.equals(List.of("divisions"))) {
            api.authenticate(req);
            return seed.get("divisions").deepCopy();
        }
        if (get && p.equals(List.of("targets"))) {
            api.authenticate(req);
            JsonObject result = new JsonObject();
            result.add("definitions", seed.get("targets").deepCopy());
            return result;
        }
        if (get && p.equals(List.of("profilequestions"))) {
            api.authenticate(req);
            JsonObject result = new JsonObject();
            result.add("profileQuestions", seed.get("profileQuestions").deepCopy());
            return result;
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("targets")) {
            ApiStandIn.Member member = api.member(p.get(1));
            api.authenticate(req);
            return req.method().equals("PUT") ? putTargets(req, member) : userTargets(member);
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("profilequestions") && get) {
            api.authenticate(req);
            return userQuestions(api.member(p.get(1)));
        }
        if (post && p.size() == 3 && first.equals("user") && p.get(1).equals("profilequestions")) {
            return answer(req, api.member(p.get(2)));
        }
        return null;
    }

    /** DsApiUserNotificationPreferences: the seed's preferences with the member's own choices. */
    private JsonObject preferences(ApiStandIn.Member m) {
        JsonArray list = new JsonArray();
        Map<String, Boolean> mine = notificationChoices.getOrDefault(m.id, Map.of());
        for (JsonElement e : seed.getAsJsonArray("notificationPreferences")) {
            JsonObject pref = e.getAsJsonObject().deepCopy();
            String id = pref.get("id").getAsString();
            if (mine.containsKey(id)) {
                pref.addProperty("enabled", mine.get(id));
            }
            list.add(pref);
        }
        JsonObject result = new JsonObject();
        result.add("preferences", list);
        return result;
    }

    /** Stores the given preference switches (an id -> enabled map; unknown ids are refused) and answers them all. */
    private JsonObject savePreferences(ApiStandIn.Req req, ApiStandIn.Member m) {
        JsonElement given = req.body() == null ? null : req.body().get("preferences");
        if (given == null || !given.isJsonObject()) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", Map.of("name", "preferences"));
        }
        List<String> known = new ArrayList<>();
        seed.getAsJsonArray("notificationPreferences").forEach(e -> known.add(e.getAsJsonObject().get("id").getAsString()));
        Map<String, Boolean> mine = notificationChoices.computeIfAbsent(m.id, id -> new HashMap<>());
        for (Map.Entry<String, JsonElement> entry : given.getAsJsonObject().entrySet()) {
            if (!known.contains(entry.getKey())) {
                throw new ApiStandIn.ApiError(400, "invalid_parameter", Map.of("name", "preferences." + entry.getKey()));
            }
            mine.put(entry.getKey(), entry.getValue().getAsBoolean());
        }
        return preferences(m);
    }

    /** Checks the current password against the member's salted hash, stores the new one; the session goes on. */
    private Object changePassword(ApiStandIn.Req req) {
        ApiStandIn.Member member = api.authenticate(req);
        String current = req.required("currentPassword");
        String next = req.required("newPassword");
        if (!MessageDigest.isEqual(member.hash, ApiStandIn.hash(member.salt, current))) {
            // 400, not 401: the member is signed in; and a 401 to a streamed POST loses its body in the JDK's connection
            throw new ApiStandIn.ApiError(400, "invalid_credentials", Map.of("message", "The current password is not correct."));
        }
        if (next.length() < 8) {
            throw new ApiStandIn.ApiError(400, "password_complexity");
        }
        member.hash = ApiStandIn.hash(member.salt, next);
        JsonObject login = new JsonObject();
        login.addProperty("token", req.token());
        login.addProperty("expiration", ApiStandIn.date(java.time.Instant.now().plusSeconds(3600)));
        login.add("user", api.user(member, java.util.Set.of()));
        return login;
    }


    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** DsApiDirectoryUsers: members whose name contains the term (StartsWith: first or last name starts with it), one page from skip. */
    private JsonObject search(ApiStandIn.Req req) {
        String term = req.param("term") == null ? "" : req.param("term").trim().toLowerCase(Locale.ROOT);
        boolean startsWith = "StartsWith".equals(req.param("searchType"));
        int skip = req.param("skip") == null ? 0 : (int) Double.parseDouble(req.param("skip"));
        int take = req.param("take") == null ? 100 : (int) Double.parseDouble(req.param("take"));
        List<JsonObject> found = new ArrayList<>();
        for (ApiStandIn.Member m : api.members.values()) {
            String firstName = text(m.user, "firstName").toLowerCase(Locale.ROOT);
            String lastName = text(m.user, "lastName").toLowerCase(Locale.ROOT);
            boolean match = startsWith ? firstName.startsWith(term) || lastName.startsWith(term)
                    : (firstName + " " + lastName).contains(term) || text(m.user, "displayName").toLowerCase(Locale.ROOT).contains(term);
            if (match) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", m.id);
                u.add("firstName", m.user.get("firstName"));
                u.add("lastName", m.user.get("lastName"));
                JsonArray details = new JsonArray();
                details.add(detail("Email", "Email", m.email));
                u.add("details", details);
                found.add(u);
            }
        }
        JsonArray users = new JsonArray();
        found.stream().skip(skip).limit(take).forEach(users::add);
        JsonObject result = new JsonObject();
        result.add("users", users);
        result.addProperty("next", skip + take < found.size() ? skip + take : 0);
        return result;
    }

    private static JsonObject detail(String type, String label, String value) {
        JsonObject d = new JsonObject();
        if (type != null) {
            d.addProperty("type", type);
        }
        d.addProperty("label", label);
        if (value != null) {
            d.addProperty("value", value);
        }
        return d;
    }

    private JsonArray overviews(List<ApiStandIn.Member> list) {
        JsonArray users = new JsonArray();
        for (ApiStandIn.Member m : list) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", m.id);
            o.add("displayName", m.user.get("displayName"));
            o.addProperty("isActive", true);
            users.add(o);
        }
        return users;
    }

    /** DsApiProfile: the member's details (email, phone, title, location, manager and direct reports) and the awards granted to them (seed). */
    /** member id -> the profile picture the member uploaded */
    private final Map<Long, ApiStandIn.Binary> profileImages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * PUT user/{id}/profileimage (the member's own, an image body): stored, and the member's
     * profilePictureImages point at it; GET serves it.
     */
    private Object profileImage(ApiStandIn.Req req, ApiStandIn.Member target) {
        if (req.method().equals("GET")) {
            ApiStandIn.Binary image = profileImages.get(target.id);
            if (image == null) {
                throw new ApiStandIn.ApiError(404, "not_found");
            }
            return image;
        }
        if (!req.method().equals("PUT")) {
            return null;
        }
        if (api.authenticate(req).id != target.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        java.awt.image.BufferedImage image;
        try {
            image = req.bytes() == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(req.bytes()));
        } catch (java.io.IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ApiStandIn.ApiError(400, "invalid_image");
        }
        ApiStandIn.Binary stored = new ApiStandIn.Binary(req.contentType(), req.bytes());
        profileImages.put(target.id, stored);
        JsonObject info = new JsonObject();
        info.addProperty("url", api.url() + "/v1/user/" + target.id + "/profileimage?v=" + System.identityHashCode(stored));
        info.addProperty("width", image.getWidth());
        info.addProperty("height", image.getHeight());
        info.addProperty("mimeType", req.contentType());
        JsonObject pictures = new JsonObject();
        pictures.add("Original", info);
        target.user.add("profilePictureImages", pictures);
        return new JsonObject();
    }

    private JsonObject profile(ApiStandIn.Member m) {
        JsonArray details = new JsonArray();
        JsonObject email = detail("Email", "Email", m.email);
        email.add("timeZone", m.user.get("timeZone"));
        details.add(email);
        if (m.user.has("phoneNumber") && m.user.getAsJsonObject("phoneNumber").has("primaryNumber")) {
            details.add(detail(null, "Phone Number", m.user.getAsJsonObject("phoneNumber").get("primaryNumber").getAsString()));
        }
        details.add(detail(null, "Title", text(m.user, "title")));
        details.add(detail(null, "Location", text(m.user, "location")));
        if (m.managerId != 0 && api.members.containsKey(m.managerId)) {
            JsonObject manager = detail(null, "Reports to", null);
            manager.add("users", overviews(List.of(api.members.get(m.managerId))));
            details.add(manager);
        }
        List<ApiStandIn.Member> reports = api.reportsOf(m.id);
        if (!reports.isEmpty()) {
            JsonObject direct = detail(null, "Direct Reports", null);
            direct.add("users", overviews(reports));
            details.add(direct);
        }
        JsonObject profile = new JsonObject();
        profile.add("details", details);
        JsonObject awards = seed.getAsJsonObject("awards");
        profile.add("awards", awards.has(String.valueOf(m.id)) ? awards.get(String.valueOf(m.id)).deepCopy() : new JsonArray());
        return profile;
    }

    /** Stores the fields a member may change on themselves (name, phone, time zone, languages, divisions) and answers the DsApiUser. */
    private JsonObject update(ApiStandIn.Req req, String id) {
        ApiStandIn.Member member = api.authenticate(req);
        if (member.id != api.member(id).id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        JsonObject body = req.body() == null ? new JsonObject() : req.body();
        for (String key : new String[]{"firstName", "lastName", "timeZone", "primaryLanguage", "title", "location"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                member.user.add(key, body.get(key));
            }
        }
        if (body.has("languages") && !body.get("languages").isJsonNull()) {
            JsonArray languages = new JsonArray();
            for (String code : body.get("languages").getAsString().split(",")) {
                if (!code.isBlank()) {
                    languages.add(code.trim());
                }
            }
            member.user.add("languages", languages);
        }
        for (String key : new String[]{"phoneNumber", "divisions"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                JsonElement value = body.get(key);
                member.user.add(key, value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value);
            }
        }
        // A new address waits for its code (register/verifyaccount) before it signs in.
        String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : null;
        if (email != null && !email.equalsIgnoreCase(text(member.user, "email"))) {
            member.user.addProperty("email", email);
            member.user.addProperty("isEmailVerified", false);
            sendPin(member, email);
        }
        member.user.addProperty("displayName", (text(member.user, "firstName") + " " + text(member.user, "lastName")).trim());
        return api.user(member, req.includes());
    }

    /** A new six-digit code for the address, mailed to it. */
    private void sendPin(ApiStandIn.Member member, String email) {
        String pin = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        pins.put(member.id, new String[]{pin, email});
        api.outbox.put(email.toLowerCase(), "Your verification code: " + pin);
    }

    /** DsApiTargetsInfo: the member's subscribed targets. */
    private JsonObject userTargets(ApiStandIn.Member m) {
        JsonArray list = new JsonArray();
        List<Long> ids = targets.getOrDefault(m.id, List.of());
        for (JsonElement d : seed.getAsJsonArray("targets")) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("childTargets")) {
                if (ids.contains(t.getAsJsonObject().get("id").getAsLong())) {
                    list.add(t.deepCopy());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("targets", list);
        return result;
    }

    /** Replaces the member's targets of the given definitions (all when none are named) by the given target ids. */
    private JsonObject putTargets(ApiStandIn.Req req, ApiStandIn.Member m) {
        if (api.authenticate(req).id != m.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        List<Long> chosen = new ArrayList<>();
        for (String id : req.required("targetIds").split(",")) {
            if (!id.isBlank()) {
                chosen.add(Long.parseLong(id.trim()));
            }
        }
        List<Long> kept = new ArrayList<>(targets.getOrDefault(m.id, List.of()));
        String definitions = req.param("definitionIds");
        if (definitions == null) {
            kept.clear();
        } else {
            for (JsonElement d : seed.getAsJsonArray("targets")) {
                JsonObject def = d.getAsJsonObject();
                if (List.of(definitions.split(",")).contains(def.get("id").getAsString())) {
                    def.getAsJsonArray("childTargets").forEach(t -> kept.remove(t.getAsJsonObject().get("id").getAsLong()));
                }
            }
        }
        kept.addAll(chosen);
        targets.put(m.id, kept);
        return new JsonObject();
    }

    /** DsApiUserProfileQuestions: the questions the member answered, with their answers. */
    private JsonObject userQuestions(ApiStandIn.Member m) {
        Map<Long, String> mine = answers.getOrDefault(m.id, Map.of());
        JsonArray list = new JsonArray();
        for (JsonElement q : seed.getAsJsonArray("profileQuestions")) {
            JsonArray chosen = new JsonArray();
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                long id = a.getAsJsonObject().get("answerId").getAsLong();
                if (mine.containsKey(id)) {
                    JsonObject answer = a.getAsJsonObject().deepCopy();
                    if (mine.get(id) != null) {
                        answer.addProperty("answer", mine.get(id));
                    }
                    chosen.add(answer);
                }
            }
            if (chosen.size() > 0) {
                JsonObject answered = new JsonObject();
                answered.add("question", q.getAsJsonObject().get("question").deepCopy());
                answered.add("answers", chosen);
                list.add(answered);
            }
        }
        JsonObject result = new JsonObject();
        result.add("profileQuestions", list);
        return result;
    }

    /** Stores the member's answers: the answers given replace the member's answers to their questions. */
    private JsonObject answer(ApiStandIn.Req req, ApiStandIn.Member m) {
        if (api.authenticate(req).id != m.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        Map<Long, String> mine = answers.computeIfAbsent(m.id, id -> new HashMap<>());
        JsonElement given = req.body() == null ? null : req.body().get("answers");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                long answerId = e.getAsJsonObject().get("answerId").getAsLong();
                for (JsonElement q : seed.getAsJsonArray("profileQuestions")) {
                    JsonArray options = q.getAsJsonObject().getAsJsonArray("answers");
                    boolean ofThis = false;
                    for (JsonElement a : options) {
                        ofThis |= a.getAsJsonObject().get("answerId").getAsLong() == answerId;
                    }
                    if (ofThis) {
                        options.forEach(a -> mine.remove(a.getAsJsonObject().get("answerId").getAsLong()));
                    }
                }
            }
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                mine.put(a.get("answerId").getAsLong(), a.has("freeText") && !a.get("freeText").isJsonNull() ? a.get("freeText").getAsString() : null);
            }
        }
        return userQuestions(m);
    }
}
