/*
 * Holds the screen's conversation id, type, recipients and attached post. It reads the
 * conversation itself from ConversationCache on every access instead of keeping a copy.
 * setConversationId starts the load, and its results, sent replies and errors reach a single
 * Listener; setListener replays a conversation that has already loaded. Requests run as
 * ApiRequestTask jobs on the app's job manager, and their success callbacks write to the cache
 * before calling the listener, so listener code reads the updated cache. The first successful send
 * without an id stores the new conversation's id, which turns later sends into replies.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.cache.ConversationCache;
import app.job.ApiCallOptions;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One conversation of ConversationMessageListFragment: loads it (GET conversations/{id}, marked
 * read), sends replies (POST conversations/{id}/reply) or, without a conversation yet, opens one with
 * the recipients (POST conversations). Messages are newest first. The conversation is kept in
 * ConversationCache.
 */
public class ConversationViewModel extends ViewModel {
    /**
     * Messages fetched in one page, used both when loading and when creating a conversation.
     */
    private static final int PAGE = 20;

    public interface Listener {
        void onConversationLoaded(DsApiConversation conversation, boolean purged);

        void onRequestError(DsApiResponse response, Runnable retry);

        void onMessagesLoaded(List<DsApiConversationMessage> messages, boolean purged);

        void onMessageSent(DsApiConversationMessage message);

        void onMessageReceived(DsApiConversationMessage message);
    }

    private DsApiEnums.ConversationTypeEnum conversationType;
    private String conversationId;
    private Long[] recipients;
    private String postId;
    private Listener listener;
    /**
     * loading covers any load in flight. loadingMore is set only when a cached copy was already
     * present, meaning a refresh over content already shown.
     */
    private boolean loading;
    private boolean loadingMore;

    public void setConversationType(DsApiEnums.ConversationTypeEnum type) {
        conversationType = type;
    }

    /** A known conversation is loaded at once. */
    public void setConversationId(String id) {
        conversationId = id;
        // A null or empty id is only stored; nothing is fetched.
        if (!TextUtils.isEmpty(id)) {
            load();
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setRecipients(Long[] userIds) {
        recipients = userIds;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /** The listener hears a conversation that loaded before it was set. */
    public void setListener(Listener listener) {
        this.listener = listener;
        // This is skipped while a load runs, because onSuccess calls the listener itself. Passing
        // null just detaches the listener.
        if (listener != null && conversation() != null && !loading) {
            listener.onConversationLoaded(conversation(), isPurged());
        }
    }

    /** The conversation as the cache holds it, or null before it loads. */
    private DsApiConversation conversation() {
        return conversationId == null ? null : ConversationCache.getInstance().getItem(conversationId);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    private void load() {
        loading = true;
        // Example: reopening a conversation whose copy is cached sets loadingMore to true, while a
        // first visit leaves it false.
        loadingMore = conversation() != null;
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiConversation>(new ApiCallOptions(5)) {
            @Override
            public DsApiResponse<DsApiConversation> fetchResponse() {
                // skip 0, take PAGE, marked read (the facade passes its arguments on in ConversationService's order)
                return DsApiRequests.getConversation(conversationId, 0, PAGE, null, null, null, true, null);
            }

            @Override
            protected void onSuccess() {
                loading = false;
                loadingMore = false;
                // the newest page replaces what an earlier visit left in the cache
                ConversationCache.getInstance().removeItem(conversationId);
                // keep stores the result in the cache, and the listener is then given the cached
                // object through conversation(), not the raw result.
                keep(getResult());
                if (listener != null) {
                    listener.onConversationLoaded(conversation(), isPurged());
                }
            }

            @Override
            protected void onFailure() {
                loading = false;
                loadingMore = false;
                if (listener != null) {
                    // The retry starts a fresh load of the same id.
                    listener.onRequestError(getResponse(), ConversationViewModel.this::load);
                }
            }
        });
    }

    /** Sends the text (with the attached post, if any) as a reply, or opens the conversation with it. */
    public void send(String text) {
        // The post id is read now, so a post attached or cleared while the request waits does not
        // change what this send carries.
        String attached = postId;
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<Object>(new ApiCallOptions(5)) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public DsApiResponse<Object> fetchResponse() {
                // No id yet means no conversation exists: the type and recipients open one and the
                // result is a conversation. Otherwise the result is a single message.
                if (conversationId == null) {
                    return (DsApiResponse) DsApiRequests.createConversation(conversationType, text, null, attached, null, PAGE,
                            recipients == null ? null : Arrays.asList(recipients), null, null);
                }
                return (DsApiResponse) DsApiRequests.replyToConversation(conversationId, text, null, attached, null);
            }

            @Override
            protected void onSuccess() {
                // The attachment is cleared only after success. On failure it stays set, so the
                // retry sends it again.
                postId = null;
                if (getResult() instanceof DsApiConversation) {
                    // From here conversationId is set, so the next send replies instead of
                    // creating a conversation.
                    conversationId = ((DsApiConversation) getResult()).conversationId;
                    keep((DsApiConversation) getResult());
                    if (listener != null) {
                        listener.onConversationLoaded(conversation(), isPurged());
                    }
                    return;
                }
                DsApiConversationMessage message = (DsApiConversationMessage) getResult();
                DsApiConversation conversation = conversation();
                if (conversation != null) {
                    // The message gets the conversation id before it goes to the cache, and total
                    // grows by one to count it. When nothing is cached, the listener still hears
                    // of the message.
                    message.conversationId = conversationId;
                    ConversationCache.getInstance().addMessage(0, message, false);
                    conversation.total++;
                }
                if (listener != null) {
                    listener.onMessageReceived(message);
                }
            }

            @Override
            protected void onFailure() {
                if (listener != null) {
                    listener.onRequestError(getResponse(), () -> send(text));
                }
            }
        });
    }

    private static void keep(DsApiConversation conversation) {
        // A conversation without messages is cached with an empty list, so code reading
        // messages.size() afterwards finds zero rather than null.
        if (conversation.messages == null) {
            conversation.messages = new ArrayList<>();
        }
        ConversationCache.getInstance().update(0, conversation);
    }

    /** Marks the conversation read on the server; callback (may be null) runs after. */
    public void clearUnread(Runnable callback) {
        DsApiConversation conversation = conversation();
        // There is nothing to do when the conversation is not loaded or nothing is unread; the
        // callback does not run in that case.
        if (conversation == null || conversation.unreadMessageCount == 0) {
            return;
        }
        // The cache is marked read before the request, so lists show the conversation as read at
        // once. A failed request is ignored and the cache stays read.
        ConversationCache.getInstance().markRead(0, conversationId, null);
        VoiceStormApp.appContext.getJobManager().add(new ApiRequestTask<DsApiSuccess>(new ApiCallOptions(1)) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.markConversationRead(conversationId);
            }

            @Override
            protected void onSuccess() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            protected void onFailure() {
            }
        });
    }

    /** The oldest unread message's position (0 = newest). */
    public int getUnreadPosition() {
        DsApiConversation conversation = conversation();
        // Messages are newest first, so with 3 unread the oldest unread message is at index 2.
        // With none unread, max(0, -1) gives 0.
        return conversation == null ? 0 : Math.max(0, conversation.unreadMessageCount - 1);
    }

    /** A manager's message to members: only managers write in it. */
    public boolean isReadOnly() {
        // Only manager-to-member conversations can be read-only; every other type is writable by
        // anyone.
        return conversationType == DsApiEnums.ConversationTypeEnum.ManagerToMember && !SessionManager.getInstance().isManager();
    }

    public boolean isAttachAllowed() {
        return !isReadOnly();
    }

    /** All participants but the member. */
    public List<DsApiConversationParticipant> getParticipants() {
        List<DsApiConversationParticipant> others = new ArrayList<>();
        DsApiConversation conversation = conversation();
        if (conversation != null && conversation.participants != null) {
            for (DsApiConversationParticipant participant : conversation.participants) {
                // The signed-in member is left out by user id. A conversation that has not loaded
                // gives an empty list.
                if (participant.userId != SessionManager.getInstance().getUserId()) {
                    others.add(participant);
                }
            }
        }
        return others;
    }

    /** The others still in the conversation, whom a direct chat can be started with. */
    public List<DsApiConversationParticipant> getParticipantsForChat() {
        List<DsApiConversationParticipant> active = new ArrayList<>();
        for (DsApiConversationParticipant participant : getParticipants()) {
            // Participants not marked active are dropped.
            if (participant.isActive) {
                active.add(participant);
            }
        }
        return active;
    }

    /** Older messages the server no longer keeps: the total counts them, the last page lacks them. */
    public boolean isPurged() {
        DsApiConversation conversation = conversation();
        // next == -1 marks the last page. Example: total 50 with 30 messages and next -1 counts as
        // purged, and getPurgedCount returns 50 - 30 = 20. While more pages remain, it is not
        // purged.
        return conversation != null && conversation.next == -1 && conversation.messages != null
                && conversation.total > conversation.messages.size();
    }

    public int getPurgedCount() {
        return isPurged() ? conversation().total - conversation().messages.size() : 0;
    }

    public String getPurgedText(Context context) {
        return participantNames(context, getParticipants());
    }

    public static String participantNames(Context context, List<DsApiConversationParticipant> participants) {
        return TextUtils.join(", ", participantChoices(context, participants));
    }

    public static CharSequence[] participantChoices(Context context, List<DsApiConversationParticipant> participants) {
        // Names keep the list's order, and participantNames joins them with commas.
        CharSequence[] names = new CharSequence[participants.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = participants.get(i).displayName;
        }
        return names;
    }
}
