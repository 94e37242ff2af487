/*
 * Keeps one process-wide map of full conversations keyed by conversation id, each holding its
 * message list, and reports every change through notifyUpdate along with the caller's response
 * token. New messages go to the front of a conversation's list through addMessage, and fetched
 * pages are merged or replaced through upsert. getMessagesPage serves a slice from the cache, or
 * returns null when the cache cannot answer so the caller fetches instead. Most notifications
 * carry a deepCopy of the conversation, while markRead passes the cached object itself.
 */
package app.cache;

import android.util.Log;

import com.garlevio.android.voicestorm.messaging.ConversationUpdates;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import java.util.ArrayList;
import java.util.Date;

import app.util.Utilities;

public class ConversationCache extends ConversationUpdates<String, DsApiConversation>
{
	private ConversationCache()
	{
	}

	private static ConversationCache instance;

	/**
	 * Creates the instance on the first call; reset clears the field so the next call builds a
	 * fresh one.
	 */
	public static ConversationCache getInstance()
	{
		if (instance == null)
		{
			instance = new ConversationCache();
		}

		return instance;
	}

	private void validateParticipants(DsApiConversation conversation)
	{
		if (conversation.participants.size() < 1)
			Log.w("isValidConversation", "Participant count must be equal or more than 1. It's " + conversation.participants.size());
	}

	/**
	 * Inserts at index 0 so the list stays newest first. Throws IllegalStateException when no
	 * conversation with message.conversationId is cached, so the method only ever returns true.
	 */
	public boolean addMessage(int responseToken, DsApiConversationMessage message, boolean updateUnreadMessageCount)
	{
		boolean parentFound = false;
		DsApiConversation conversation;

		if ((conversation = getItem(message.conversationId)) != null)
		{
			parentFound = true;
			conversation.messages.add(0, message);

			if (updateUnreadMessageCount)
				conversation.unreadMessageCount++;

			notifyUpdate(responseToken, 6, Utilities.deepCopy(conversation), null);
		}

		if (!parentFound)
			throw new IllegalStateException("addConversationMessage() where parent conversation was not found in cache");

		return true;
	}

	/**
	 * Returns null in three cases: the cache has expired (it is then emptied), the conversation is
	 * not cached, or the cached list ran short of limit while the server still has more.
	 */
	public DsApiConversation getMessagesPage(String conversationId, int from, int limit)
	{
		if (isExpired())
		{
			clearItems();
			return null;
		}

		DsApiConversation conversation = getItem(conversationId);
		if (conversation != null)
		{
			DsApiConversation copy = new DsApiConversation();
			copy.total = conversation.total;
			copy.participants = Utilities.deepCopyList(conversation.participants);
			copy.conversationId = conversation.conversationId;
			copy.conversationType = conversation.conversationType;
			copy.lastPostingUserId = conversation.lastPostingUserId;
			copy.unreadMessageCount = conversation.unreadMessageCount;
			copy.lastMessageDate = new Date(conversation.lastMessageDate.getTime());
			// Example: from 20, limit 10 and total 25 give 30, which is at least 25, so next
			// becomes -1 to mark the last page.
			copy.next = from + limit;
			copy.next = copy.next >= copy.total ? -1 : copy.next;
			copy.messages = new ArrayList<>(from + limit);

			// Copies references to the cached message objects; only the list itself and the
			// participants go through copying.
			for (int i = from; i < conversation.messages.size() && i < from + limit; i++)
				copy.messages.add(conversation.messages.get(i));

			boolean isLast;
			// Uses the cached conversation's next, so a short page is accepted only when the cache
			// already holds the server's final page.
			isLast = conversation.next == -1;

			if (copy.messages.size() == limit || isLast)
			{
				return copy;
			}
			else
			{
				// cache map didn't have enough
				return null;
			}
		}

		return null;
	}

	public void markRead(int responseToken, String conversationId, Object extra)
	{
		DsApiConversation conversation;
		if ((conversation = getItem(conversationId)) != null)
		{
			conversation.unreadMessageCount = 0;

			notifyUpdate(responseToken, 6, conversation, extra);
		}
	}

	public void update(int responseToken, DsApiConversation conversation)
	{
		// Passes the conversation's own next value as the extra handed to listeners.
		upsert(responseToken, conversation, conversation.next);
	}

	public void upsert(int responseToken, DsApiConversation conversation, Object extra)
	{
		validateParticipants(conversation);

		DsApiConversation cachedConversation = getItem(conversation.conversationId);

		// Merges only when both lists are non-empty and their first message ids differ, appending
		// the incoming messages after the cached ones as an older page. Otherwise the incoming
		// conversation replaces the cached one whole.
		if (cachedConversation != null && cachedConversation.messages.size() > 0 && conversation.messages.size() > 0 &&
				!Utilities.equalsNullSafe(cachedConversation.messages.get(0).conversationMessageId, conversation.messages.get(0).conversationMessageId))
		{
			cachedConversation.messages.addAll(conversation.messages);
			cachedConversation.currentTime.setTime(conversation.currentTime.getTime());
			cachedConversation.lastMessageDate.setTime(conversation.lastMessageDate.getTime());
			cachedConversation.lastPostingUserId = conversation.lastPostingUserId;
			cachedConversation.next = conversation.next;
			cachedConversation.total = conversation.total;

			notifyUpdate(responseToken, 6, Utilities.deepCopy(cachedConversation), extra);
		}
		else
		{
			put(conversation.conversationId, conversation);
			notifyUpdate(responseToken, 0, Utilities.deepCopy(conversation), extra);
		}
	}

	@Override
	public void reset()
	{
		// Clears through the parent before dropping the singleton, so getInstance afterwards
		// returns a new, empty cache.
		super.reset();
		instance = null;
	}
}
