/*
 * Keeps one process-wide map of conversation summaries keyed by conversation id, each with its
 * latest-message preview, message count and unread count. Bulk loads come through putAllSummaries,
 * single changes through upsertSummary, and each incoming message rewrites the stored preview
 * through addMessagePreview. Every change is reported through notifyUpdate or notifyListUpdate
 * with the caller's response token.
 */
package app.cache;

import com.garlevio.android.voicestorm.messaging.ConversationUpdates;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationMessagePreview;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;

import java.util.Date;

import app.util.Utilities;

public class ConversationSummaryCache extends ConversationUpdates<String, DsApiConversationSummary>
{
	private ConversationSummaryCache()
	{
	}

	private static ConversationSummaryCache instance;

	public static ConversationSummaryCache getInstance()
	{
		if (instance == null)
		{
			instance = new ConversationSummaryCache();
		}

		return instance;
	}

	/**
	 * Returns a deepCopy, so callers editing the result leave the cached summary unchanged;
	 * returns null when the id is absent.
	 */
	public DsApiConversationSummary getSummary(String conversationId)
	{
		if (containsKey(conversationId))
		{
			return Utilities.deepCopy(getItem(conversationId));
		}

		return null;
	}

	public void markSummaryRead(int responseToken, String conversationId, Object extra)
	{
		// The id must already be cached, since the result is dereferenced without a null check.
		DsApiConversationSummary summary = getItem(conversationId);
		summary.unreadMessageCount = 0;

		notifyUpdate(responseToken, 6, summary, extra);
	}

	public void loadSummaries(int responseToken, DsApiConversations conversations)
	{
		putAllSummaries(responseToken, conversations, conversations.next);
	}

	public void putAllSummaries(int responseToken, DsApiConversations conversations, Object extra)
	{
		// Keys each summary by its conversationId field, read through reflection.
		putByKeyField(conversations.conversations, "conversationId");
		notifyListUpdate(responseToken, Utilities.deepCopyList(conversations.conversations), extra);
	}

	public void upsertSummary(int responseToken, DsApiConversationSummary summary, Object extra)
	{
		// Both branches store the new summary; existence only selects the notification code, 6 for
		// a replacement and 0 for a new entry, and the replacement notifies with the stored object
		// rather than a copy.
		if (getItem(summary.conversationId) != null)
		{
			put(summary.conversationId, summary);

			notifyUpdate(responseToken, 6, summary, extra);
		}
		else
		{
			put(summary.conversationId, summary);
			notifyUpdate(responseToken, 0, Utilities.deepCopy(summary), extra);
		}
	}

	public boolean addMessagePreview(int responseToken, DsApiConversationMessage message, boolean updateUnreadMessageCount)
	{
		boolean parentFound = false;
		DsApiConversationSummary summary;
		// Returns false instead of throwing when the conversation has no summary, unlike
		// ConversationCache.addMessage.
		if ((summary = getItem(message.conversationId)) != null)
		{
			parentFound = true;

			DsApiConversationMessagePreview lastMessage = summary.lastMessage;
			// Overwrites the existing preview object in place, so summary.lastMessage must be
			// non-null.
			lastMessage.messageTextPreview = message.messageText;
			lastMessage.createdDate = new Date(message.createdDate.getTime());
			summary.lastMessage.userId = message.userId;
			summary.lastMessage.conversationMessageId = message.conversationMessageId;
			summary.lastMessage.userProfilePictureSquare40Url = message.userProfilePictureSquare40Url;
			summary.lastMessage.postId = message.postId;
			summary.lastMessage.userDisplayName = message.userDisplayName;

			summary.messageCount++;

			if (updateUnreadMessageCount)
				summary.unreadMessageCount++;

			notifyUpdate(responseToken, 6, Utilities.deepCopy(summary), null);
		}

		return parentFound;
	}

	@Override
	public void reset()
	{
		super.reset();
		instance = null;
	}
}
