// Part of the community API stand-in: broadcasts, surveys, leaderboards and awards.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Leaderboards (seeded from apistub/broadcast.json: each board's points per member; ranks are computed from them) and
 * surveys (questions seeded; answers stored per member and question; results counted from the stored answers) and
 * broadcasts (a manager's broadcast is stored with its recipients, who each see it, view it and confirm reading it;
 * the manager's report counts those). Divisions, broadcast permissions and the newsletters broadcasts send are seeded.
 */
final class BroadcastPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    /** board id -> board (leaderboardId, title, updated, points {memberId: points}). */
    private final Map<Long, JsonObject> boards = new LinkedHashMap<>();
    /** survey id -> survey (DsApiSurveyWithAnswers fields without answers). */
    private final Map<Long, JsonObject> surveys = new LinkedHashMap<>();
    /** survey id -> member id -> question id -> chosen answers (DsApiAnswer shape). */
    private final Map<Long, Map<Long, Map<Long, JsonArray>>> answers = new ConcurrentHashMap<>();
    /** survey id -> members who completed it. */
    private final Map<Long, Set<Long>> completed = new ConcurrentHashMap<>();
    /** division id -> division (divisionId, name, members). */
    private final Map<Long, JsonObject> divisions = new LinkedHashMap<>();
    /** member id -> division ids the member may broadcast to. */
    private final Map<Long, JsonArray> editBroadcast = new ConcurrentHashMap<>();
    /** Sent broadcasts, newest last. */
    private final List<Broadcast> broadcasts = new ArrayList<>();
    private final AtomicLong nextBroadcastId = new AtomicLong(700);
    /** member id -> the member's notifications (DsApiUserNotification shape plus "state"), newest first. */
    private final Map<Long, List<JsonObject>> notifications = new ConcurrentHashMap<>();
    private final AtomicLong nextNotificationId = new AtomicLong(9000);
    /** newsletter id -> newsletter (DsApiNewsletter shape), seeded; a broadcast's newsletterIds name them. */
    private final Map<String, JsonObject> newsletters = new LinkedHashMap<>();

    /** A stored broadcast: what was sent, to whom, and what each recipient did with it. */
    private static final class Broadcast {
        long id;
        long senderId;
        JsonObject info;
        final Set<Long> recipients = new LinkedHashSet<>();
        final Set<Long> viewed = ConcurrentHashMap.newKeySet();
        final Map<Long, Instant> confirmed = new ConcurrentHashMap<>();
    }

    BroadcastPart(ApiStandIn api) {
        this.api = api;
        JsonObject seed = api.seed("broadcast.json");
        for (JsonElement e : seed.getAsJsonArray("leaderboards")) {
            boards.put(e.getAsJsonObject().get("leaderboardId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("divisions")) {
            divisions.put(e.getAsJsonObject().get("divisionId").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("newsletters")) {
            newsletters.put(e.getAsJsonObject().get("newsletterId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("broadcasts")) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            Broadcast b = new Broadcast();
            b.id = info.get("id").getAsLong();
            b.senderId = info.remove("senderId").getAsLong();
            info.remove("recipients").getAsJsonArray().forEach(m -> b.recipients.add(m.getAsLong()));
            JsonObject senderInfo = new JsonObject();
            senderInfo.addProperty("userId", b.senderId);
            senderInfo.add("displayName", api.members.get(b.senderId).user.get("displayName"));
            senderInfo.addProperty("isActive", true);
            info.add("senderInfo", senderInfo);
            if (info.has("postId")) {
                JsonArray posts = new JsonArray();
                posts.add(feed().view(feed().post(info.remove("postId").getAsLong()), b.senderId));
                info.add("posts", posts);
            }
            b.info = info;
            broadcasts.add(b);
            deliver(b);
        }
        JsonObject permissions = seed.getAsJsonObject("editBroadcast");
        permissions.keySet().forEach(k -> editBroadcast.put(Long.parseLong(k), permissions.getAsJsonArray(k)));
        for (JsonElement e : seed.getAsJsonArray("surveys")) {
            JsonObject survey = e.getAsJsonObject();
            long id = survey.get("id").getAsLong();
            JsonObject seeded = survey.remove("answers").getAsJsonObject();
            survey.addProperty("questionCount", survey.getAsJsonArray("questions").size());
            surveys.put(id, survey);
            for (String member : seeded.keySet()) {
                JsonObject byQuestion = seeded.getAsJsonObject(member);
                for (String question : byQuestion.keySet()) {
                    JsonArray chosen = new JsonArray();
                    byQuestion.getAsJsonArray(question).forEach(o -> chosen.add(answer(Long.parseLong(question), o.getAsLong(), null, chosen.size())));
                    answersOf(id, Long.parseLong(member)).put(Long.parseLong(question), chosen);
                }
                completed.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(Long.parseLong(member));
            }
        }
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        boolean get = req.method().equals("GET");
        if (get && p.size() == 1 && p.get(0).equals("leaderboards")) {
            api.authenticate(req);
            JsonArray list = new JsonArray();
            boards.values().forEach(b -> list.add(board(b)));
            JsonObject result = new JsonObject();
            result.add("leaderboards", list);
            return result;
        }
        if (get && p.size() == 3 && p.get(0).equals("leaderboard") && p.get(2).equals("rankings")) {
            api.authenticate(req);
            return rankings(board(p.get(1)), req);
        }
        if (get && p.size() == 3 && p.get(0).equals("user") && p.get(2).equals("rankings")) {
            api.authenticate(req);
            long memberId = api.member(p.get(1)).id;
            JsonObject places = new JsonObject();
            for (JsonObject b : boards.values()) {
                List<Long> order = ranked(b);
                if (order.contains(memberId)) {
                    JsonObject place = new JsonObject();
                    place.addProperty("rank", order.indexOf(memberId) + 1);
                    places.add(b.get("leaderboardId").getAsString(), place);
                }
            }
            JsonObject result = new JsonObject();
            result.add("leaderboards", places);
            return result;
        }
        if (!p.isEmpty() && (p.get(0).equals("manage") || p.get(0).equals("broadcast") || p.get(0).equals("divisions"))) {
            Object result = broadcasts(req, p);
            if (result != null) {
                return result;
            }
        }
        if (get && p.size() == 2 && p.get(0).equals("newsletters")) {
            api.authenticate(req);
            JsonObject newsletter = newsletters.get(p.get(1));
            if (newsletter == null) {
                throw new ApiStandIn.ApiError(404, "newsletter_not_found");
            }
            return newsletter.deepCopy();
        }
        if (p.size() >= 2 && p.get(0).equals("user") && p.get(1).equals("notifications")) {
            return notifications(req, p, api.authenticate(req).id);
        }
        if (!p.isEmpty() && p.get(0).equals("surveys") && p.size() >= 2) {
            return survey(req, p, api.authenticate(req).id);
        }
        return null;
    }

    // ---- broadcasts

    private synchronized Object broadcasts(ApiStandIn.Req req, List<String> p) {
        String path = String.join("/", p);
        String method = req.method();
        if (method.equals("GET") && path.equals("divisions")) {
            api.authenticate(req);
            JsonArray list = new JsonArray();
            for (JsonObject d : divisions.values()) {
                JsonObject division = d.deepCopy();
                division.remove("members");
                list.add(division);
            }
            JsonObject result = new JsonObject();
            result.add("divisions", list);
            return result;
        }
        if (method.equals("GET") && p.size() == 4 && p.get(0).equals("manage") && p.get(1).equals("user") && p.get(3).equals("permissions")) {
            api.authenticate(req);
            JsonObject result = new JsonObject();
            result.add("editBroadcast", editBroadcast.getOrDefault(api.member(p.get(2)).id, new JsonArray()).deepCopy());
            return result;
        }
        if (method.equals("POST") && (path.equals("manage/typeahead"))) {
            api.authenticate(req);
            String term = req.required("term").toLowerCase(Locale.ROOT);
            int take = req.param("take") == null ? 10 : Integer.parseInt(req.param("take"));
            JsonArray results = new JsonArray();
            String type = req.param("type") == null ? "User" : req.param("type");
            Set<Long> inDivisions = null;
            if (req.param("limitToDivisionIds") != null && !req.param("limitToDivisionIds").isBlank()) {
                inDivisions = new HashSet<>();
                for (long d : ids(req.param("limitToDivisionIds"))) {
                    if (divisions.containsKey(d)) {
                        for (JsonElement m : divisions.get(d).getAsJsonArray("members")) {
                            inDivisions.add(m.getAsLong());
                        }
                    }
                }
            }
            // Only members are searchable here (no groups or tags are kept): by name, or by address for Email.
            for (ApiStandIn.Member m : type.equals("User") || type.equals("Email") ? api.members.values() : List.<ApiStandIn.Member>of()) {
                String name = m.user.get("displayName").getAsString();
                boolean match = type.equals("Email") ? m.email.contains(term) : name.toLowerCase(Locale.ROOT).contains(term);
                if (results.size() < take && match && (inDivisions == null || inDivisions.contains(m.id))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", String.valueOf(m.id));
                    row.addProperty("name", name);
                    row.addProperty("type", type);
                    results.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("results", results);
            return result;
        }
        if (method.equals("POST") && path.equals("manage/broadcast")) {
            return create(api.authenticate(req), req);
        }
        if (method.equals("GET") && path.equals("manage/broadcasts")) {
            long me = api.authenticate(req).id;
            List<Broadcast> mine = new ArrayList<>();
            for (int i = broadcasts.size() - 1; i >= 0; i--) {
                if (broadcasts.get(i).senderId == me) {
                    mine.add(broadcasts.get(i));
                }
            }
            JsonArray list = new JsonArray();
            page(mine, req).forEach(b -> list.add(b.info.deepCopy()));
            JsonObject result = new JsonObject();
            result.add("broadcasts", list);
            return result;
        }
        if (p.size() >= 3 && p.get(0).equals("manage") && p.get(1).equals("broadcast") && !p.get(2).equals("image")) {
            Broadcast b = sent(api.authenticate(req).id, p.get(2));
            if (method.equals("GET") && p.size() == 3) {
                return details(b);
            }
            if (method.equals("GET") && p.size() == 4 && p.get(3).equals("recipients")) {
                return recipients(b, req);
            }
            return null;
        }
        if (p.get(0).equals("broadcast") && p.size() >= 2) {
            long me = api.authenticate(req).id;
            Broadcast b = received(me, p.get(1));
            if (method.equals("GET") && p.size() == 2) {
                JsonObject info = b.info.deepCopy();
                Instant read = b.confirmed.get(me);
                if (read != null) {
                    info.addProperty("readConfirmationDate", ApiStandIn.date(read));
                }
                return info;
            }
            if (method.equals("POST") && p.size() == 3 && p.get(2).equals("view")) {
                b.viewed.add(me);
                return new JsonObject();
            }
            if (method.equals("POST") && p.size() == 3 && p.get(2).equals("readconfirmation")) {
                b.viewed.add(me);
                b.confirmed.putIfAbsent(me, Instant.now());
                for (JsonObject n : notificationsOf(me)) {
                    if (n.getAsJsonObject("broadcast").get("broadcastId").getAsLong() == b.id) {
                        n.addProperty("state", "Acknowledged");
                        n.addProperty("readConfirmationDate", ApiStandIn.date(b.confirmed.get(me)));
                    }
                }
                return new JsonObject();
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> list, ApiStandIn.Req req) {
        int skip = req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip"));
        int take = req.param("take") == null ? list.size() : Integer.parseInt(req.param("take"));
        return list.subList(Math.min(skip, list.size()), Math.min(list.size(), skip + take));
    }

    private static List<Long> ids(String joined) {
        List<Long> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.isBlank()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
        }
        return ids;
    }

    /** Stores the broadcast and delivers it to its recipients: the members named, those of the divisions named, and
     * the manager's organization when a hierarchy is given. */
    private Object create(ApiStandIn.Member sender, ApiStandIn.Req req) {
        String headline = req.param("heading") != null ? req.param("heading") : req.param("subject");
        if (headline == null || headline.isBlank()) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", Map.of("name", "heading"));
        }
        Broadcast b = new Broadcast();
        for (long id : ids(req.param("userIds"))) {
            b.recipients.add(api.member(String.valueOf(id)).id);
        }
        JsonArray allowed = editBroadcast.getOrDefault(sender.id, new JsonArray());
        for (long id : ids(req.param("divisionIds"))) {
            if (!divisions.containsKey(id) || !allowed.contains(new com.google.gson.JsonPrimitive(id))) {
                throw new ApiStandIn.ApiError(403, "division_not_permitted", Map.of("divisionId", id));
            }
            divisions.get(id).getAsJsonArray("members").forEach(m -> b.recipients.add(m.getAsLong()));
        }
        JsonObject hierarchy = req.body() != null && req.body().has("organizationalHierarchyRecipients")
                ? req.body().getAsJsonObject("organizationalHierarchyRecipients") : null;
        if (hierarchy != null) {
            long managerId = hierarchy.has("managerId") ? hierarchy.get("managerId").getAsLong() : sender.id;
            List<ApiStandIn.Member> queue = new ArrayList<>(api.reportsOf(managerId));
            boolean direct = hierarchy.has("searchType") && hierarchy.get("searchType").getAsString().startsWith("Direct");
            while (!queue.isEmpty()) {
                ApiStandIn.Member next = queue.remove(0);
                if (b.recipients.add(next.id) && !direct) {
                    queue.addAll(api.reportsOf(next.id));
                }
            }
        }
        b.recipients.remove(sender.id);
        if (b.recipients.isEmpty()) {
            throw new ApiStandIn.ApiError(400, "no_recipients");
        }
        b.id = nextBroadcastId.incrementAndGet();
        b.senderId = sender.id;
        JsonObject info = new JsonObject();
        info.addProperty("id", b.id);
        info.addProperty("headline", headline);
        if (req.param("message") != null) {
            info.addProperty("customMessage", req.param("message"));
        }
        long senderId = req.param("senderId") != null && Long.parseLong(req.param("senderId")) > 0
                ? api.member(req.param("senderId")).id : sender.id;
        JsonObject senderInfo = new JsonObject();
        senderInfo.addProperty("userId", senderId);
        senderInfo.add("displayName", api.members.get(senderId).user.get("displayName"));
        senderInfo.addProperty("isActive", true);
        info.add("senderInfo", senderInfo);
        info.addProperty("sentDate", ApiStandIn.date(Instant.now()));
        info.addProperty("priority", req.param("priority") == null ? "Normal" : req.param("priority"));
        info.addProperty("readConfirmationRequested", "true".equals(req.param("readConfirmationRequested")));
        String postId = req.param("postId");
        if (postId != null) {
            FeedPart feed = feed();
            JsonObject post = feed.post(Long.parseLong(postId));
            if (post == null) {
                throw new ApiStandIn.ApiError(404, "post_not_found");
            }
            JsonArray posts = new JsonArray();
            posts.add(feed.view(post, sender.id));
            info.add("posts", posts);
        }
        b.info = info;
        broadcasts.add(b);
        deliver(b);
        return info.deepCopy();
    }

    /** Each recipient gets a notification of the broadcast. */
    private void deliver(Broadcast b) {
        JsonObject info = b.info;
        for (long member : b.recipients) {
            JsonObject n = new JsonObject();
            JsonArray nids = new JsonArray();
            nids.add(nextNotificationId.incrementAndGet());
            n.add("notificationIds", nids);
            JsonObject about = new JsonObject();
            about.addProperty("broadcastId", b.id);
            about.add("headline", info.get("headline"));
            if (info.has("customMessage")) {
                about.add("customMessage", info.get("customMessage"));
            }
            if (info.has("newsletterIds") && newsletters.containsKey(info.getAsJsonArray("newsletterIds").get(0).getAsString())) {
                about.add("newsletter", newsletters.get(info.getAsJsonArray("newsletterIds").get(0).getAsString()).deepCopy());
            }
            n.add("broadcast", about);
            n.add("priority", info.get("priority"));
            n.add("readConfirmationRequested", info.get("readConfirmationRequested"));
            n.addProperty("state", "New");
            notifications.computeIfAbsent(member, k -> new ArrayList<>()).add(0, n);
        }
    }

    /** Whether the recipient shared (or, with share false, viewed) the broadcast's first post. */
    private boolean didWithPost(Broadcast b, long memberId, boolean share) {
        if (!b.info.has("posts")) {
            return false;
        }
        String postId = b.info.getAsJsonArray("posts").get(0).getAsJsonObject().get("postId").getAsString();
        if (!share) {
            return feed().views.getOrDefault(memberId, Set.of()).contains(Long.parseLong(postId));
        }
        for (ApiStandIn.Part part : api.parts) {
            if (part instanceof SharePart) {
                return ((SharePart) part).shares.stream()
                        .anyMatch(s -> s.get("userId").getAsLong() == memberId && s.get("postId").getAsString().equals(postId));
            }
        }
        return false;
    }

    private FeedPart feed() {
        for (ApiStandIn.Part part : api.parts) {
            if (part instanceof FeedPart) {
                return (FeedPart) part;
            }
        }
        throw new IllegalStateException("no post store");
    }

    private Broadcast find(String id) {
        for (Broadcast b : broadcasts) {
            if (String.valueOf(b.id).equals(id)) {
                return b;
            }
        }
        throw new ApiStandIn.ApiError(404, "not_found");
    }

    private Broadcast sent(long memberId, String id) {
        Broadcast b = find(id);
        if (b.senderId != memberId) {
            throw new ApiStandIn.ApiError(403, "forbidden");
        }
        return b;
    }

    private Broadcast received(long memberId, String id) {
        Broadcast b = find(id);
        if (!b.recipients.contains(memberId) && b.senderId != memberId) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        return b;
    }

    private JsonObject details(Broadcast b) {
        JsonObject details = new JsonObject();
        details.addProperty("id", b.id);
        for (String key : new String[] {"senderInfo", "sentDate", "posts", "readConfirmationRequested", "headline", "customMessage", "priority"}) {
            if (b.info.has(key)) {
                details.add(key, b.info.get(key).deepCopy());
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("views", b.viewed.size());
        stats.addProperty("readConfirmations", b.confirmed.size());
        stats.addProperty("uniquePostShares", b.recipients.stream().filter(id -> didWithPost(b, id, true)).count());
        stats.addProperty("uniquePostViews", b.recipients.stream().filter(id -> didWithPost(b, id, false)).count());
        details.add("stats", stats);
        JsonArray listed = new JsonArray();
        for (long id : b.recipients) {
            JsonObject row = new JsonObject();
            row.add("user", recipientUser(id));
            listed.add(row);
        }
        JsonObject recipients = new JsonObject();
        recipients.add("recipients", listed);
        recipients.addProperty("total", b.recipients.size());
        details.add("recipients", recipients);
        return details;
    }

    private JsonObject recipientUser(long id) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.add("displayName", api.members.get(id).user.get("displayName"));
        user.addProperty("isActive", true);
        return user;
    }

    /** The recipients, filtered by what they did (hasViewed, hasReadConfirmed), as DsApiBroadcastRecipientList. */
    private JsonObject recipients(Broadcast b, ApiStandIn.Req req) {
        List<Long> chosen = new ArrayList<>();
        for (long id : b.recipients) {
            if (req.param("hasViewed") != null && Boolean.parseBoolean(req.param("hasViewed")) != b.viewed.contains(id)) {
                continue;
            }
            if (req.param("hasReadConfirmed") != null
                    && Boolean.parseBoolean(req.param("hasReadConfirmed")) != b.confirmed.containsKey(id)) {
                continue;
            }
            if (req.param("hasViewedPost") != null && Boolean.parseBoolean(req.param("hasViewedPost")) != didWithPost(b, id, false)) {
                continue;
            }
            if (req.param("hasSharedPost") != null && Boolean.parseBoolean(req.param("hasSharedPost")) != didWithPost(b, id, true)) {
                continue;
            }
            chosen.add(id);
        }
        JsonArray list = new JsonArray();
        for (long id : page(chosen, req)) {
            JsonObject row = new JsonObject();
            row.add("user", recipientUser(id));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("recipients", list);
        result.addProperty("total", chosen.size());
        return result;
    }

    // ---- notifications (one per broadcast received)

    private synchronized List<JsonObject> notificationsOf(long memberId) {
        return notifications.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private static JsonObject view(JsonObject n) {
        JsonObject copy = n.deepCopy();
        copy.remove("state");
        return copy;
    }

    private JsonObject notification(long memberId, long id) {
        for (JsonObject n : notificationsOf(memberId)) {
            if (n.getAsJsonArray("notificationIds").contains(new com.google.gson.JsonPrimitive(id))) {
                return n;
            }
        }
        throw new ApiStandIn.ApiError(404, "notification_not_found");
    }

    /** GET user/notifications(/summary|/count|/{id}), POST user/notifications/read and /readconfirmation (ids). */
    private synchronized Object notifications(ApiStandIn.Req req, List<String> p, long me) {
        boolean get = req.method().equals("GET");
        String what = p.size() > 2 ? p.get(2) : "";
        if (get && p.size() == 2) {
            List<String> states = req.param("states") == null || req.param("states").isBlank() ? null : List.of(req.param("states").split(","));
            int limit = req.param("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("limit"));
            JsonArray list = new JsonArray();
            int total = 0;
            for (JsonObject n : notificationsOf(me)) {
                if (states == null || states.contains(n.get("state").getAsString())) {
                    total++;
                    if (list.size() < limit) {
                        list.add(view(n));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("notifications", list);
            result.addProperty("total", total);
            return result;
        }
        if (get && what.equals("count")) {
            List<String> states = req.param("states") == null || req.param("states").isBlank() ? null : List.of(req.param("states").split(","));
            JsonObject result = new JsonObject();
            result.addProperty("count", notificationsOf(me).stream().filter(n -> states == null || states.contains(n.get("state").getAsString())).count());
            return result;
        }
        if (get && what.equals("summary")) {
            Map<String, JsonArray> byPriority = new LinkedHashMap<>();
            for (JsonObject n : notificationsOf(me)) {
                if (n.get("state").getAsString().equals("New")) {
                    byPriority.computeIfAbsent(n.get("priority").getAsString(), k -> new JsonArray()).addAll(n.getAsJsonArray("notificationIds"));
                }
            }
            JsonArray groups = new JsonArray();
            byPriority.forEach((priority, ids) -> {
                JsonObject group = new JsonObject();
                group.addProperty("priority", priority);
                group.add("ids", ids);
                groups.add(group);
            });
            JsonObject result = new JsonObject();
            result.add("notifications", groups);
            return result;
        }
        if (get && p.size() == 3) {
            return view(notification(me, Long.parseLong(what)));
        }
        if (req.method().equals("POST") && (what.equals("read") || what.equals("readconfirmation"))) {
            for (long id : ids(req.param("ids"))) {
                JsonObject n = notification(me, id);
                Broadcast b = find(n.getAsJsonObject("broadcast").get("broadcastId").getAsString());
                b.viewed.add(me);
                if (what.equals("readconfirmation")) {
                    b.confirmed.putIfAbsent(me, Instant.now());
                    n.addProperty("state", "Acknowledged");
                    n.addProperty("readConfirmationDate", ApiStandIn.date(b.confirmed.get(me)));
                } else if (n.get("state").getAsString().equals("New")) {
                    n.addProperty("state", "Read");
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        }
        return null;
    }

    // ---- surveys

    private Map<Long, JsonArray> answersOf(long surveyId, long memberId) {
        return answers.computeIfAbsent(surveyId, k -> new ConcurrentHashMap<>()).computeIfAbsent(memberId, k -> new ConcurrentHashMap<>());
    }

    private static JsonObject answer(long questionId, long optionId, String text, int order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("questionId", questionId);
        answer.addProperty("optionId", optionId);
        answer.addProperty("displayOrder", order);
        if (text != null) {
            answer.addProperty("text", text);
            answer.addProperty("isFreeForm", true);
        }
        return answer;
    }

    /** The survey with the member's answers, as GET surveys/{id}?includeAnswers=true answers it (a poll post's survey); null when unknown. */
    JsonObject surveyFor(long id, long memberId) {
        JsonObject survey = surveys.get(id);
        if (survey == null) {
            return null;
        }
        JsonObject result = survey.deepCopy();
        result.addProperty("totalCompleted", completed.getOrDefault(id, Set.of()).size());
        JsonArray mine = new JsonArray();
        answersOf(id, memberId).values().forEach(mine::addAll);
        result.add("answers", mine);
        return result;
    }

    private Object survey(ApiStandIn.Req req, List<String> p, long memberId) {
        long id;
        try {
            id = Long.parseLong(p.get(1));
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject survey = surveys.get(id);
        if (survey == null) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        String method = req.method();
        if (method.equals("GET") && p.size() == 2) {
            JsonObject result = survey.deepCopy();
            result.addProperty("totalCompleted", completed.getOrDefault(id, Set.of()).size());
            if ("true".equals(req.param("includeAnswers"))) {
                JsonArray mine = new JsonArray();
                answersOf(id, memberId).values().forEach(mine::addAll);
                result.add("answers", mine);
            }
            return result;
        }
        if (method.equals("POST") && p.size() == 3 && p.get(2).equals("answers")) {
            long questionId = Long.parseLong(req.required("questionId"));
            JsonObject question = null;
            for (JsonElement q : survey.getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("id").getAsLong() == questionId) {
                    question = q.getAsJsonObject();
                }
            }
            if (question == null) {
                throw new ApiStandIn.ApiError(400, "invalid_question");
            }
            Set<Long> optionIds = new HashSet<>();
            question.getAsJsonArray("options").forEach(o -> optionIds.add(o.getAsJsonObject().get("optionId").getAsLong()));
            JsonArray chosen = new JsonArray();
            JsonArray sent = req.body() == null || !req.body().has("answers") ? new JsonArray() : req.body().getAsJsonArray("answers");
            for (JsonElement a : sent) {
                long optionId = a.getAsJsonObject().get("optionId").getAsLong();
                String text = a.getAsJsonObject().has("freeFormText") && !a.getAsJsonObject().get("freeFormText").isJsonNull()
                        ? a.getAsJsonObject().get("freeFormText").getAsString() : null;
                if (!optionIds.contains(optionId) && !"FreeForm".equals(question.get("type").getAsString())) {
                    throw new ApiStandIn.ApiError(400, "invalid_option");
                }
                chosen.add(answer(questionId, optionId, text, chosen.size()));
            }
            if (chosen.isEmpty() && !question.get("isOptional").getAsBoolean()) {
                throw new ApiStandIn.ApiError(400, "answer_required");
            }
            answersOf(id, memberId).put(questionId, chosen);
            if ("QuickPoll".equals(survey.has("type") ? survey.get("type").getAsString() : null)) {
                // a quick poll has one question: the vote completes it
                completed.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(memberId);
            }
            JsonObject result = new JsonObject();
            result.add("answers", chosen.deepCopy());
            return result;
        }
        if (method.equals("POST") && p.size() == 3 && p.get(2).equals("complete")) {
            completed.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(memberId);
            return new JsonObject();
        }
        if (method.equals("GET") && p.size() == 3 && p.get(2).equals("results")) {
            Map<Long, Map<Long, JsonArray>> all = answers.getOrDefault(id, Map.of());
            JsonArray questions = new JsonArray();
            for (JsonElement q : survey.getAsJsonArray("questions")) {
                long questionId = q.getAsJsonObject().get("id").getAsLong();
                JsonArray counts = new JsonArray();
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                    long optionId = o.getAsJsonObject().get("optionId").getAsLong();
                    int count = 0;
                    for (Map<Long, JsonArray> byQuestion : all.values()) {
                        for (JsonElement a : byQuestion.getOrDefault(questionId, new JsonArray())) {
                            if (a.getAsJsonObject().get("optionId").getAsLong() == optionId) {
                                count++;
                            }
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("optionId", optionId);
                    row.add("text", o.getAsJsonObject().get("text"));
                    row.addProperty("count", count);
                    counts.add(row);
                }
                JsonObject row = new JsonObject();
                row.add("answers", counts);
                questions.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("participants", (int) all.values().stream().filter(m -> !m.isEmpty()).count());
            result.addProperty("totalCompleted", completed.getOrDefault(id, Set.of()).size());
            result.add("questions", questions);
            return result;
        }
        return null;
    }

    // ---- leaderboards

    private JsonObject board(String id) {
        try {
            JsonObject b = boards.get(Long.parseLong(id));
            if (b != null) {
                return b;
            }
        } catch (NumberFormatException ignored) {
            // falls through to not_found
        }
        throw new ApiStandIn.ApiError(404, "not_found");
    }

    private static JsonObject board(JsonObject b) {
        JsonObject result = new JsonObject();
        result.add("leaderboardId", b.get("leaderboardId"));
        result.add("title", b.get("title"));
        result.addProperty("userRanksLastUpdateDate", ApiStandIn.date(Instant.parse(b.get("updated").getAsString())));
        return result;
    }

    /** Member ids by points, most first. */
    private static List<Long> ranked(JsonObject b) {
        JsonObject points = b.getAsJsonObject("points");
        List<Long> order = new ArrayList<>();
        points.keySet().forEach(k -> order.add(Long.parseLong(k)));
        order.sort((x, y) -> Long.compare(points.get(y.toString()).getAsLong(), points.get(x.toString()).getAsLong()));
        return order;
    }

    private JsonObject rankings(JsonObject b, ApiStandIn.Req req) {
        List<Long> order = ranked(b);
        int skip = req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip"));
        int take = req.param("take") == null ? order.size() : Integer.parseInt(req.param("take"));
        JsonArray users = new JsonArray();
        for (int i = skip; i < Math.min(order.size(), skip + take); i++) {
            ApiStandIn.Member member = api.members.get(order.get(i));
            JsonObject row = new JsonObject();
            row.add("user", api.user(member, req.includes()));
            row.addProperty("rank", i + 1);
            row.add("points", b.getAsJsonObject("points").get(order.get(i).toString()));
            users.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }
}
