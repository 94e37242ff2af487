// Part of the community API stand-in: profiles, profile questions, targets, divisions, settings (email, password, languages), directory and invites.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ProfilePart implements ApiStandIn.Part {
    private final ApiStandIn api;
    private final JsonObject seed;
    /** Per member: answer ids chosen (and free texts), and subscribed target ids. */
    private final java.util.Map<Long, java.util.Map<Long, String>> answers = new java.util.HashMap<>();
    private final java.util.Map<Long, List<Long>> targets = new java.util.HashMap<>();

    ProfilePart(ApiStandIn api) {
        this.api = api;
        this.seed = api.seed("profile.json");
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        String first = p.isEmpty() ? "" : p.get(0);
        boolean get = req.method().equals("GET");
        boolean post = req.method().equals("POST");
        if (first.equals("login") && post && p.size() == 2 && p.get(1).equals("changepassword")) {
            return changePassword(req);
        }
        if (first.equals("directory") && post && p.size() == 2 && p.get(1).equals("search")) {
            api.authenticate(req);
            return search(req);
        }
        if (first.equals("user") && p.size() == 3 && p.get(2).equals("profile") && get) {
            api.authenticate(req);
            return profile(api.member(p.get(1)));
        }
        if (first.equals("user") && p.size() == 2 && post) {
            return update(req, p.get(1));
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
            if (req.method().equals("PUT")) {
                return putTargets(req, member);
            }
            return userTargets(member);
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

    /** Checks the current password against the member's salted hash, stores the new one and signs in again. */
    private Object changePassword(ApiStandIn.Req req) {
        ApiStandIn.Member member = api.authenticate(req);
        String current = req.required("currentPassword");
        String next = req.required("newPassword");
        if (!MessageDigest.isEqual(member.hash, hash(member.salt, current))) {
            throw new ApiStandIn.ApiError(401, "invalid_credentials");
        }
        if (next.length() < 8) {
            throw new ApiStandIn.ApiError(400, "password_complexity");
        }
        member.hash = hash(member.salt, next);
        JsonObject login = new JsonObject();
        login.addProperty("token", req.token());
        login.addProperty("expiration", ApiStandIn.date(java.time.Instant.now().plusSeconds(3600)));
        login.add("user", api.user(member, java.util.Set.of()));
        return login;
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

    /** Replaces the member's targets of the given definitions by the given target ids. */
    private JsonObject putTargets(ApiStandIn.Req req, ApiStandIn.Member m) {
        if (api.authenticate(req).id != m.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        List<Long> chosen = new ArrayList<>();
        for (String id : req.required("targetIds").replace("[", "").replace("]", "").split(",")) {
            if (!id.isBlank()) {
                chosen.add((long) Double.parseDouble(id.trim()));
            }
        }
        List<Long> kept = new ArrayList<>(targets.getOrDefault(m.id, List.of()));
        String definitions = req.param("definitionIds");
        if (definitions != null) {
            for (JsonElement d : seed.getAsJsonArray("targets")) {
                JsonObject def = d.getAsJsonObject();
                if (definitions.contains(def.get("id").getAsString())) {
                    def.getAsJsonArray("childTargets").forEach(t -> kept.remove(t.getAsJsonObject().get("id").getAsLong()));
                }
            }
        } else {
            kept.clear();
        }
        kept.addAll(chosen);
        targets.put(m.id, kept);
        return new JsonObject();
    }

    /** DsApiUserProfileQuestions: the questions the member answered, with their answers. */
    private JsonObject userQuestions(ApiStandIn.Member m) {
        java.util.Map<Long, String> mine = answers.getOrDefault(m.id, java.util.Map.of());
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

    /** Stores the member's answers: each given answer replaces the member's answers to its question. */
    private JsonObject answer(ApiStandIn.Req req, ApiStandIn.Member m) {
        if (api.authenticate(req).id != m.id) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        java.util.Map<Long, String> mine = answers.computeIfAbsent(m.id, id -> new java.util.HashMap<>());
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

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
        d.addProperty("value", value);
        return d;
    }

    private JsonObject overview(ApiStandIn.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", m.id);
        o.add("displayName", m.user.get("displayName"));
        o.addProperty("isActive", true);
        return o;
    }

    /** DsApiProfile: the member's details (email, phone, title, location, manager and direct reports) and awards. */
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
            manager.remove("value");
            JsonArray users = new JsonArray();
            users.add(overview(api.members.get(m.managerId)));
            manager.add("users", users);
            details.add(manager);
        }
        List<ApiStandIn.Member> reports = api.reportsOf(m.id);
        if (!reports.isEmpty()) {
            JsonObject direct = detail(null, "Direct Reports", null);
            direct.remove("value");
            JsonArray users = new JsonArray();
            reports.forEach(r -> users.add(overview(r)));
            direct.add("users", users);
            details.add(direct);
        }
        JsonObject profile = new JsonObject();
        profile.add("details", details);
        profile.add("awards", new JsonArray());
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
        member.user.addProperty("displayName", (text(member.user, "firstName") + " " + text(member.user, "lastName")).trim());
        return api.user(member, req.includes());
    }
}
