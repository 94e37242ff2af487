// Stand-in for the community API server: a small working HTTP server on 127.0.0.1 for tests and the start command.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the requests the app sends, built from in-memory state seeded from apistub/community.json.
 * Routes on what follows the first "/v1/" of the path, so any base (login service or API) works.
 */
public final class ApiStandIn {
    /** An error answer: HTTP status, snake_case code and optional data. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final Map<String, Object> data;

        ApiError(int status, String code, Map<String, Object> data) {
            super(code);
            this.status = status;
            this.code = code;
            this.data = data;
        }

        ApiError(int status, String code) {
            this(status, code, null);
        }
    }

    /** A member: public user fields, includable parts and the salted password hash. */
    static final class Member {
        long id;
        long managerId;
        String email;
        String handle;
        byte[] salt;
        byte[] hash;
        JsonObject user;
        JsonObject parts;
        /** The member must accept the community's terms (POST login/compliance) before using its content. */
        boolean mustAcceptTerms;
        /** When the terms were last asked for (or lifted); the seeded ones before any session. */
        Instant termsAsked = Instant.EPOCH;
    }

    /** An issued access or refresh token; begun is the sign-in its session started with. */
    record Session(long memberId, String deviceId, Instant expires, Instant begun) {
    }

    /** One parsed request; bytes and contentType carry a body that isn't a JSON object (an upload). */
    record Req(String method, List<String> path, Map<String, List<String>> query, JsonObject body, String token,
               String language, byte[] bytes, String contentType) {
        String param(String name) {
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                return body.get(name).getAsString();
            }
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "missing_parameter", Map.of("name", name));
            }
            return value;
        }

        /** Include names, sent as "A,B", "[A, B]" or as repeated parameters. */
        Set<String> includes() {
            Set<String> names = new HashSet<>();
            for (String value : query.getOrDefault("include", List.of())) {
                for (String name : value.replace("[", "").replace("]", "").split(",")) {
                    if (!name.isBlank()) {
                        names.add(name.trim().toLowerCase());
                    }
                }
            }
            return names;
        }
    }

    /** An answer that is not JSON (an image): its content type and bytes. */
    record Binary(String contentType, byte[] bytes) {
    }

    /** A web page's answer that sends the browser on to another address. */
    record Redirect(String location) {
    }

    /** The routes of one part of the API, each in its own file with its own data file; null when a request isn't theirs. */
    interface Part {
        Object route(Req req);
    }

    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final String url;
    final JsonObject community;
    private final JsonObject languages;
    private final long tokenMinutes;
    private final long longTokenDays;
    final Map<Long, Member> members = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> devices = new ConcurrentHashMap<>();
    private final Map<String, Integer> resetRequests = new ConcurrentHashMap<>();
    /** The mail the community would send, by address (the stand-in keeps it instead of sending it). */
    final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Custom link id -> the clicks members made on it (POST event/click/community/link/{id}). */
    final Map<Long, Integer> linkClicks = new ConcurrentHashMap<>();
    /** The integration log entries the app sent (POST logging/integration), oldest first. */
    final List<JsonElement> integrationLogs = java.util.Collections.synchronizedList(new ArrayList<>());
    private final byte[] logo;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private ApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String text;
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/apistub/community.json")) {
            if (in == null) {
                throw new IOException("apistub/community.json not on the class path");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", url);
        }
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        community = data.getAsJsonObject("community");
        languages = data.getAsJsonObject("languages");
        tokenMinutes = data.getAsJsonObject("auth").get("tokenMinutes").getAsLong();
        longTokenDays = data.getAsJsonObject("auth").get("longTokenDays").getAsLong();
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject seed = element.getAsJsonObject().deepCopy();
            Member member = new Member();
            member.id = seed.get("id").getAsLong();
            member.managerId = seed.get("managerUserId").getAsLong();
            member.email = seed.get("email").getAsString();
            member.handle = seed.get("handle").getAsString();
            member.salt = new byte[16];
            RANDOM.nextBytes(member.salt);
            member.hash = hash(member.salt, seed.remove("password").getAsString());
            member.parts = seed.has("parts") ? seed.remove("parts").getAsJsonObject() : new JsonObject();
            member.mustAcceptTerms = seed.has("mustAcceptTerms") && seed.remove("mustAcceptTerms").getAsBoolean();
            member.user = seed;
            members.put(member.id, member);
        }
        logo = solidPng(community.getAsJsonObject("parts").getAsJsonObject("Theme").getAsJsonObject("theme")
                .get("mobileAccentColor").getAsString());
        parts.add(new FeedPart(this));
        parts.add(new DiscussionPart(this));
        parts.add(new SubmitPart(this));
        parts.add(new SharePart(this));
        parts.add(new BroadcastPart(this));
        parts.add(new ProfilePart(this));
        parts.add(new MessagingPart(this));
        parts.add(new PostPart(this));
        parts.add(new CustomPagePart(this));
        parts.add(new LiveStreamPart(this));
        parts.add(new TrackingPart(this));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads the data file and listens on a free port of 127.0.0.1. */
    public static ApiStandIn start() {
        try {
            ApiStandIn standIn = new ApiStandIn();
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in failed to start", e);
        }
    }

    /** A part's data file under apistub/, with ${server} set to this server's URL. */
    JsonObject seed(String name) {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/apistub/" + name)) {
            if (in == null) {
                throw new IllegalStateException("apistub/" + name + " not on the class path");
            }
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", url))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last mail the community sent to the address, or null. */
    public String mailTo(String address) {
        return outbox.get(address.toLowerCase());
    }

    /** How many times a password reset was asked for the address (POST login/forgotpassword). */
    public int resetRequests(String email) {
        return resetRequests.getOrDefault(email.toLowerCase(), 0);
    }

    /** The member's devices registered for push messages (deviceType:appId:token). */
    public Set<String> devices(long memberId) {
        return devices.getOrDefault(memberId, Set.of());
    }

    /** Sets one of the community's settings (Settings include), for a test that needs it changed. */
    public void setCommunitySetting(String name, boolean value) {
        community.getAsJsonObject("parts").getAsJsonObject("Settings").getAsJsonObject("settings").addProperty(name, value);
    }

    /** Asks the member to accept the community's terms (as new terms would), or lifts that, for a test that needs it changed. */
    public void setMustAcceptTerms(String email, boolean value) {
        members.values().stream().filter(m -> m.email.equalsIgnoreCase(email)).forEach(m -> {
            m.mustAcceptTerms = value;
            m.termsAsked = Instant.now();
        });
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** One request at a time: the parts keep their data in plain collections and objects. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/logo.png")) {
                send(exchange, 200, "image/png", logo);
                return;
            }
            int v1 = path.indexOf("/v1/");
            // the community's web page that connects an account sits beside the API, under the host
            int web = path.indexOf("/channels/connect/");
            if (v1 < 0 && web < 0) {
                throw new ApiError(404, "not_found");
            }
            List<String> segments = new ArrayList<>();
            for (String segment : path.substring(v1 >= 0 ? v1 + 4 : web + 1).split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
            String method = exchange.getRequestMethod().toUpperCase();
            JsonObject body = null;
            byte[] bytes = null;
            if (method.equals("POST") || method.equals("PUT")) {
                bytes = exchange.getRequestBody().readAllBytes();
                String text = new String(bytes, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    body = JsonParser.parseString(text).getAsJsonObject();
                }
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization != null && authorization.startsWith("AccessToken ")
                    ? authorization.substring("AccessToken ".length()).trim() : null;
            Req req = new Req(method, segments, parseQuery(exchange.getRequestURI().getRawQuery()), body, token,
                    exchange.getRequestHeaders().getFirst("Accept-Language"), bytes,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            Object result = route(req);
            if (result instanceof Binary binary) {
                send(exchange, 200, binary.contentType(), binary.bytes());
                return;
            }
            if (result instanceof Redirect redirect) {
                exchange.getResponseHeaders().set("Location", redirect.location());
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            if (e.data != null) {
                error.add("data", GSON.toJsonTree(e.data));
            }
            send(exchange, e.status, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "bad_request");
            error.add("data", GSON.toJsonTree(Map.of("message", String.valueOf(e.getMessage()))));
            send(exchange, 400, "application/json; charset=utf-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(Req req) {
        List<String> p = req.path();
        String first = p.isEmpty() ? "" : p.get(0);
        boolean get = req.method().equals("GET");
        boolean post = req.method().equals("POST");
        switch (first) {
            case "director":
                if (get && p.size() == 3) {
                    return director(p.get(1), p.get(2));
                }
                break;
            case "community":
                if (get && p.size() == 1) {
                    return community(req);
                }
                if (get && p.size() == 2 && p.get(1).equals("legal")) {
                    authenticate(req);
                    JsonObject legal = new JsonObject();
                    legal.add("termsOfUse", community.get("termsOfUse").deepCopy());
                    return legal;
                }
                if (get && p.size() == 2 && p.get(1).equals("about")) {
                    authenticate(req);
                    JsonObject about = new JsonObject();
                    about.add("aboutPageText", community.get("aboutPageText"));
                    return about;
                }
                break;
            case "utility":
                if (get && p.size() == 2 && p.get(1).equals("languages")) {
                    return languages.deepCopy();
                }
                break;
            case "login":
                if (post && p.size() == 1) {
                    return login(req);
                }
                if (post && p.size() == 2 && p.get(1).equals("token")) {
                    return loginWithToken(req);
                }
                if (get && p.size() == 2 && p.get(1).equals("longtoken")) {
                    Member member = authenticate(req);
                    Instant expires = Instant.now().plus(longTokenDays, ChronoUnit.DAYS);
                    String token = newToken();
                    accessTokens.put(token, new Session(member.id, null, expires, session(req).begun()));
                    JsonObject result = new JsonObject();
                    result.addProperty("token", token);
                    result.addProperty("expiration", date(expires));
                    return result;
                }
                if (post && p.size() == 2 && p.get(1).equals("compliance")) {
                    Member member = authenticate(req);
                    // accepting lifts the requirement; declining keeps it
                    if ("true".equals(req.param("accept"))) {
                        member.mustAcceptTerms = false;
                    }
                    return new JsonObject();
                }
                if (post && p.size() == 2 && p.get(1).equals("forgotpassword")) {
                    return forgotPassword(req);
                }
                break;
            case "logout":
                if (post && p.size() == 1) {
                    Session session = session(req);
                    accessTokens.remove(req.token());
                    refreshTokens.values().removeIf(s -> s.memberId() == session.memberId()
                            && s.deviceId() != null && s.deviceId().equals(session.deviceId()));
                    return new JsonObject();
                }
                break;
            case "user":
                // a session that began before the terms were asked for meets them at its lookup; a
                // sign-in while they are pending meets them at its first content request
                Session asking = req.token() == null ? null : accessTokens.get(req.token());
                if (asking != null && asking.begun().isBefore(members.get(asking.memberId()).termsAsked)) {
                    requireAcceptedTerms(req);
                }
                if (get && p.size() == 1) {
                    return user(authenticate(req), req.includes());
                }
                if (get && p.size() == 2 && p.get(1).chars().allMatch(Character::isDigit)) {
                    authenticate(req);
                    return user(member(p.get(1)), req.includes());
                }
                if (get && p.size() == 4 && p.get(2).equals("organization") && p.get(3).equals("counts")) {
                    authenticate(req);
                    return orgCounts(member(p.get(1)));
                }
                break;
            case "event":
                if (post && p.size() == 5 && p.subList(1, 4).equals(List.of("click", "community", "link"))) {
                    authenticate(req);
                    long linkId = Long.parseLong(p.get(4));
                    boolean known = false;
                    for (JsonElement link : community.getAsJsonObject("parts").getAsJsonObject("Links").getAsJsonArray("links")) {
                        known |= link.getAsJsonObject().get("id").getAsLong() == linkId;
                    }
                    if (!known) {
                        throw new ApiError(404, "link_not_found");
                    }
                    linkClicks.merge(linkId, 1, Integer::sum);
                    JsonObject done = new JsonObject();
                    done.addProperty("success", true);
                    return done;
                }
                break;
            case "logging":
                if (post && p.size() == 2 && p.get(1).equals("integration")) {
                    authenticate(req);
                    if (req.body() != null && req.body().has("logs") && req.body().get("logs").isJsonArray()) {
                        req.body().getAsJsonArray("logs").forEach(integrationLogs::add);
                    }
                    JsonObject done = new JsonObject();
                    done.addProperty("success", true);
                    return done;
                }
                break;
            case "private":
                if (post && p.size() >= 3 && p.get(1).equals("mobile") && p.get(2).equals("device")) {
                    Member member = authenticate(req);
                    String device = req.required("deviceType") + ":" + req.required("appId") + ":"
                            + (req.param("token") == null ? "" : req.param("token"));
                    Set<String> registered = devices.computeIfAbsent(member.id, id -> ConcurrentHashMap.newKeySet());
                    if (p.size() == 3) {
                        registered.add(device);
                        return new JsonObject();
                    }
                    if (p.size() == 4 && p.get(3).equals("remove")) {
                        registered.remove(device);
                        return new JsonObject();
                    }
                }
                break;
            default:
                break;
        }
        requireAcceptedTerms(req);
        for (Part part : parts) {
            Object result = part.route(req);
            if (result != null) {
                return result;
            }
        }
        throw new ApiError(404, "not_found");
    }

    /** The community's content (every part, members' users) waits until the member has accepted its terms. */
    private void requireAcceptedTerms(Req req) {
        Session session = req.token() == null ? null : accessTokens.get(req.token());
        if (session != null && members.get(session.memberId()).mustAcceptTerms) {
            throw new ApiError(403, "compliance_required");
        }
    }

    // ---- director and community

    private JsonObject director(String kind, String key) {
        String term = key.trim().toLowerCase();
        boolean found;
        switch (kind) {
            case "match":
                found = term.equals(string(community, "accessHost")) || term.equalsIgnoreCase(string(community, "code"))
                        || term.equals(string(community, "name")) || term.equals(string(community, "hostName"))
                        || matchesEmail(term);
                if (!found) {
                    throw new ApiError(404, "not_found", Map.of("reason", "search_term_not_found"));
                }
                break;
            case "getbyid":
                found = term.equals(community.get("id").getAsString());
                break;
            case "getbycode":
                found = term.equalsIgnoreCase(string(community, "code"));
                break;
            default:
                found = false;
        }
        if (!found) {
            throw new ApiError(404, "not_found");
        }
        JsonObject sphere = new JsonObject();
        sphere.add("id", community.get("id"));
        sphere.add("name", community.get("name"));
        sphere.add("translatedName", community.get("name"));
        sphere.add("hostName", community.get("hostName"));
        return sphere;
    }

    private boolean matchesEmail(String term) {
        int at = term.lastIndexOf('@');
        if (at < 0) {
            return false;
        }
        for (JsonElement domain : community.getAsJsonArray("emailDomains")) {
            if (term.substring(at + 1).equals(domain.getAsString().toLowerCase())) {
                return true;
            }
        }
        return members.values().stream().anyMatch(m -> m.email.equalsIgnoreCase(term));
    }

    private JsonObject community(Req req) {
        JsonObject result = new JsonObject();
        result.add("name", community.get("name"));
        result.add("hostName", community.get("hostName"));
        Set<String> includes = req.includes();
        JsonObject parts = community.getAsJsonObject("parts");
        for (String part : parts.keySet()) {
            if (includes.contains(part.toLowerCase())) {
                parts.getAsJsonObject(part).entrySet().forEach(e -> result.add(e.getKey(), e.getValue().deepCopy()));
            }
        }
        if (includes.contains("info")) {
            // The name in the asked language: overrideLang, else the Accept-Language header, else English.
            String lang = req.param("overrideLang") != null ? req.param("overrideLang") : req.language();
            JsonObject names = community.getAsJsonObject("translatedNames");
            String code = lang == null ? "en" : lang.split("[-_,;]")[0].toLowerCase();
            result.add("translatedName", names.has(code) ? names.get(code) : community.get("name"));
        }
        return result;
    }

    // ---- sign-in

    private JsonObject login(Req req) {
        String email = req.param("email");
        String handle = req.param("handle");
        String password = req.required("password");
        Member member = members.values().stream()
                .filter(m -> (email != null && m.email.equalsIgnoreCase(email))
                        || (handle != null && m.handle.equalsIgnoreCase(handle)))
                .findFirst().orElse(null);
        if (member == null || !MessageDigest.isEqual(member.hash, hash(member.salt, password))) {
            // 400, not 401: a 401 to a streamed POST loses its body, and so the message, in the JDK's connection
            throw new ApiError(400, "invalid_credentials", Map.of("message", "The e-mail or password is not correct."));
        }
        boolean withRefresh = !"false".equals(req.param("refreshToken"));
        return issue(member, newToken(), withRefresh ? newToken() : null, Instant.now());
    }

    private JsonObject loginWithToken(Req req) {
        String refresh = req.required("token");
        String deviceId = req.required("deviceId");
        Session session = refreshTokens.get(refresh);
        if (session == null || !deviceId.equals(session.deviceId())) {
            throw new ApiError(401, "invalid_token");
        }
        return issue(members.get(session.memberId()), session.deviceId(), refresh, session.begun());
    }

    /** A DsApiLogin: a new access token for the member, its expiry, the refresh token and the device id. */
    private JsonObject issue(Member member, String deviceId, String refresh, Instant begun) {
        String token = newToken();
        Instant expires = Instant.now().plus(tokenMinutes, ChronoUnit.MINUTES);
        accessTokens.put(token, new Session(member.id, deviceId, expires, begun));
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("expiration", date(expires));
        if (refresh != null) {
            refreshTokens.put(refresh, new Session(member.id, deviceId, null, begun));
            login.addProperty("refreshToken", refresh);
        }
        login.addProperty("deviceId", deviceId);
        login.add("user", user(member, Set.of()));
        return login;
    }

    private JsonObject forgotPassword(Req req) {
        String email = req.required("email");
        String handle = req.param("handle");
        Member member = members.values().stream()
                .filter(m -> m.email.equalsIgnoreCase(email) && (handle == null || m.handle.equalsIgnoreCase(handle)))
                .findFirst().orElseThrow(() -> new ApiError(404, "not_found"));
        resetRequests.merge(member.email, 1, Integer::sum);
        return new JsonObject();
    }

    private Session session(Req req) {
        Session session = req.token() == null ? null : accessTokens.get(req.token());
        if (session == null) {
            throw new ApiError(401, req.token() == null ? "missing_token" : "invalid_token");
        }
        if (session.expires().isBefore(Instant.now())) {
            accessTokens.remove(req.token());
            throw new ApiError(401, "access_token_expired");
        }
        return session;
    }

    Member authenticate(Req req) {
        return members.get(session(req).memberId());
    }

    // ---- members

    Member member(String id) {
        Member member;
        try {
            member = members.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            member = null;
        }
        if (member == null) {
            throw new ApiError(404, "not_found");
        }
        return member;
    }

    /** A DsApiUser: the member's fields, the computed ones, and the parts its includes select. */
    JsonObject user(Member member, Set<String> includes) {
        JsonObject user = member.user.deepCopy();
        user.addProperty("canManageOrganization", reportsOf(member.id).size() > 0);
        for (String part : member.parts.keySet()) {
            if (includes.contains(part.toLowerCase())) {
                member.parts.getAsJsonObject(part).entrySet().forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
            }
        }
        return user;
    }

    List<Member> reportsOf(long managerId) {
        return members.values().stream().filter(m -> m.managerId == managerId && m.id != managerId).toList();
    }

    /** directReports: reports to the member; extendedReports: their reports, at any depth; fullOrganization: both. */
    private JsonObject orgCounts(Member member) {
        List<Member> direct = reportsOf(member.id);
        Set<Long> seen = new HashSet<>();
        List<Member> queue = new ArrayList<>(direct);
        while (!queue.isEmpty()) {
            Member next = queue.remove(0);
            if (seen.add(next.id)) {
                queue.addAll(reportsOf(next.id));
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("directReports", direct.size());
        counts.addProperty("extendedReports", seen.size() - direct.size());
        counts.addProperty("fullOrganization", seen.size());
        return counts;
    }

    // ---- helpers

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return query;
    }

    private static String string(JsonObject object, String key) {
        return object.get(key).getAsString().toLowerCase();
    }

    static String date(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** SHA-256 over salt and password: how members' passwords are stored and checked. */
    static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] solidPng(String hexColor) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(hexColor).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
