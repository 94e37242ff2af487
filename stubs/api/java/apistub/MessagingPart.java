// Part of the community API stand-in: conversations (messages) and notifications.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Conversations live in memory, seeded from apistub/messaging.json: participants (member ids), the
 * messages oldest first, who archived it and, per member, when they last read it.
 */
final class MessagingPart implements ApiStandIn.Part {
    private final ApiStandIn api;
    private final Map<String, JsonObject> conversations = new ConcurrentHashMap<>();
    /** conversationId -> member id -> number of messages that member has read. */
    private final Map<String, Map<Long, Integer>> read = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(9000);

    MessagingPart(ApiStandIn api) {
        this.api = api;
        for (JsonElement element : api.seed("messaging.json").getAsJsonArray("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            for (JsonElement message : conversation.getAsJsonArray("messages")) {
                message.getAsJsonObject().addProperty("conversationMessageId", String.valueOf(nextId.incrementAndGet()));
            }
            conversations.put(conversation.get("conversationId").getAsString(), conversation);
        }
    }

    @Override
    public Object route(ApiStandIn.Req req) {
        List<String> p = req.path();
        if (p.isEmpty() || !p.get(0).equals("conversations")) {
            return null;
        }
        ApiStandIn.Member member = api.authenticate(req);
        String m = req.method();
        if (p.size() == 1) {
            return m.equals("GET") ? list(req, member) : m.equals("POST") ? create(req, member) : null;
        }
        if (p.size() == 2 && p.get(1).equals("count") && m.equals("GET")) {
            JsonObject count = new JsonObject();
            count.addProperty("count", mine(member).stream().filter(c -> unread(c, member) > 0).count());
            return count;
        }
        JsonObject conversation = conversation(p.get(1), member);
        if (p.size() == 2 && m.equals("GET")) {
            JsonObject result = view(conversation, member, req.param("take") == null ? 20 : Integer.parseInt(req.param("take")),
                    req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip")));
            if ("true".equals(req.param("markAsRead"))) {
                markRead(conversation, member);
            }
            return result;
        }
        if (p.size() == 3 && m.equals("POST")) {
            switch (p.get(2)) {
                case "read":
                    markRead(conversation, member);
                    return new JsonObject();
                case "reply":
                    return messageView(addMessage(conversation, member, req));
                case "archive":
                case "unarchive":
                    JsonArray archivedBy = conversation.getAsJsonArray("archivedBy");
                    archivedBy.remove(new JsonPrimitive(member.id));
                    if (p.get(2).equals("archive")) {
                        archivedBy.add(member.id);
                    }
                    return new JsonObject();
                default:
                    return null;
            }
        }
        return null;
    }

    private List<JsonObject> mine(ApiStandIn.Member member) {
        return conversations.values().stream().filter(c -> c.getAsJsonArray("participants").contains(new JsonPrimitive(member.id)))
                .sorted(Comparator.comparing((JsonObject c) -> lastDate(c)).reversed()).toList();
    }

    private JsonObject conversation(String id, ApiStandIn.Member member) {
        JsonObject conversation = conversations.get(id);
        if (conversation == null || !conversation.getAsJsonArray("participants").contains(new JsonPrimitive(member.id))) {
            throw new ApiStandIn.ApiError(404, "not_found");
        }
        return conversation;
    }

    private static String lastDate(JsonObject conversation) {
        JsonArray messages = conversation.getAsJsonArray("messages");
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getAsJsonObject().get("createdDate").getAsString();
    }

    private int unread(JsonObject conversation, ApiStandIn.Member member) {
        int total = conversation.getAsJsonArray("messages").size();
        return total - read.getOrDefault(conversation.get("conversationId").getAsString(), Map.of()).getOrDefault(member.id, 0);
    }

    private void markRead(JsonObject conversation, ApiStandIn.Member member) {
        read.computeIfAbsent(conversation.get("conversationId").getAsString(), k -> new ConcurrentHashMap<>())
                .put(member.id, conversation.getAsJsonArray("messages").size());
    }

    private JsonObject addMessage(JsonObject conversation, ApiStandIn.Member member, ApiStandIn.Req req) {
        String text = req.param("messageText");
        if ((text == null || text.isBlank()) && req.param("postId") == null) {
            throw new ApiStandIn.ApiError(400, "missing_parameter", Map.of("name", "messageText"));
        }
        JsonObject message = new JsonObject();
        message.addProperty("conversationMessageId", String.valueOf(nextId.incrementAndGet()));
        message.addProperty("userId", member.id);
        message.addProperty("messageText", text == null ? "" : text);
        message.addProperty("postId", req.param("postId"));
        message.addProperty("createdDate", ApiStandIn.date(Instant.now()));
        message.add("conversationId", conversation.get("conversationId"));
        synchronized (conversation) {
            conversation.getAsJsonArray("messages").add(message);
        }
        markRead(conversation, member);
        return message;
    }

    /** A DsApiConversationMessage: the author's name and the shared post (its id and the post). */
    private JsonObject messageView(JsonObject stored) {
        JsonObject message = stored.deepCopy();
        ApiStandIn.Member author = api.members.get(stored.get("userId").getAsLong());
        message.add("userDisplayName", author.user.get("displayName"));
        JsonObject post = message.has("postId") && !message.get("postId").isJsonNull()
                ? feed().post(message.get("postId").getAsLong()) : null;
        if (post != null) {
            message.add("post", feed().view(post, 0));
        }
        return message;
    }

    private FeedPart feed() {
        return (FeedPart) api.parts.stream().filter(part -> part instanceof FeedPart).findFirst().orElseThrow();
    }

    private JsonArray participants(JsonObject conversation) {
        JsonArray participants = new JsonArray();
        for (JsonElement id : conversation.getAsJsonArray("participants")) {
            ApiStandIn.Member member = api.members.get(id.getAsLong());
            JsonObject participant = new JsonObject();
            participant.addProperty("userId", member.id);
            participant.add("displayName", member.user.get("displayName"));
            participant.addProperty("isActive", true);
            participants.add(participant);
        }
        return participants;
    }

    /** A DsApiConversation: participants and one page of messages, newest first (skip/take); next is -1 after the last page. */
    private JsonObject view(JsonObject conversation, ApiStandIn.Member member, int take, int skip) {
        JsonObject result = new JsonObject();
        result.add("conversationId", conversation.get("conversationId"));
        result.add("conversationType", conversation.get("conversationType"));
        result.add("participants", participants(conversation));
        JsonArray stored = conversation.getAsJsonArray("messages");
        JsonArray messages = new JsonArray();
        for (int i = stored.size() - 1 - skip; i >= 0 && messages.size() < take; i--) {
            messages.add(messageView(stored.get(i).getAsJsonObject()));
            messages.get(messages.size() - 1).getAsJsonObject().add("conversationId", conversation.get("conversationId"));
        }
        result.add("messages", messages);
        result.addProperty("total", stored.size());
        result.addProperty("next", skip + take >= stored.size() ? -1 : skip + take);
        result.addProperty("unreadMessageCount", unread(conversation, member));
        if (!stored.isEmpty()) {
            JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
            result.add("lastPostingUserId", last.get("userId"));
            result.add("lastMessageDate", last.get("createdDate"));
        }
        result.addProperty("currentTime", ApiStandIn.date(Instant.now()));
        return result;
    }

    /** GET conversations: the member's inbox (or archive with archived=true), searchable by query. */
    private JsonObject list(ApiStandIn.Req req, ApiStandIn.Member member) {
        boolean archived = "true".equals(req.param("archived"));
        String query = req.param("query") == null ? "" : req.param("query").toLowerCase();
        int skip = req.param("skip") == null ? 0 : Integer.parseInt(req.param("skip"));
        int take = req.param("take") == null ? 20 : Integer.parseInt(req.param("take"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : mine(member)) {
            boolean isArchived = c.getAsJsonArray("archivedBy").contains(new JsonPrimitive(member.id));
            String text = participants(c).toString().toLowerCase() + c.getAsJsonArray("messages").toString().toLowerCase();
            if (isArchived == archived && text.contains(query)) {
                found.add(c);
            }
        }
        JsonArray summaries = new JsonArray();
        found.stream().skip(skip).limit(take).forEach(c -> {
            JsonObject summary = new JsonObject();
            summary.add("conversationId", c.get("conversationId"));
            summary.add("conversationType", c.get("conversationType"));
            summary.add("participants", participants(c));
            JsonArray messages = c.getAsJsonArray("messages");
            summary.addProperty("messageCount", messages.size());
            summary.addProperty("unreadMessageCount", unread(c, member));
            if (!messages.isEmpty()) {
                JsonObject last = messageView(messages.get(messages.size() - 1).getAsJsonObject());
                last.add("messageTextPreview", last.remove("messageText"));
                summary.add("lastMessage", last);
            }
            summaries.add(summary);
        });
        JsonObject result = new JsonObject();
        result.add("conversations", summaries);
        result.addProperty("next", skip + take < found.size() ? skip + take : -1);
        return result;
    }

    /** POST conversations: a conversation of the member with userIds, opened with the first message. */
    private JsonObject create(ApiStandIn.Req req, ApiStandIn.Member member) {
        JsonArray participants = new JsonArray();
        participants.add(member.id);
        String userIds = req.param("userIds");
        if (userIds == null && "ManagerToMember".equals(req.param("conversationType")) && member.managerId != 0) {
            userIds = String.valueOf(member.managerId); // a member writing to the managers reaches their own
        }
        for (String id : (userIds == null ? req.required("userIds") : userIds).split(",")) {
            long userId = api.member(id.trim()).id;
            if (userId != member.id) {
                participants.add(userId);
            }
        }
        JsonObject conversation = new JsonObject();
        String id = "c-" + nextId.incrementAndGet();
        conversation.addProperty("conversationId", id);
        conversation.addProperty("conversationType", req.param("conversationType") == null ? "MemberToMember" : req.param("conversationType"));
        conversation.add("participants", participants);
        conversation.add("archivedBy", new JsonArray());
        conversation.add("messages", new JsonArray());
        conversations.put(id, conversation);
        addMessage(conversation, member, req);
        return view(conversation, member, 20, 0);
    }
}
