/*
 * Returns one NetworkRequest per conversation endpoint, each typed with the response class it
 * expects, such as DsApiConversation or DsApiSuccess. Each method puts the conversation id, where
 * it takes one, into a path under conversations. Optional inputs go into a String-to-Any map that
 * is handed to setParameters before build(). A null argument leaves its key out of the map
 * entirely. No state is kept between calls, so the methods may be called in any order.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

/**
 * Holds no fields, so its methods share no state and need no setup.
 */
object ConversationService {
	/**
	 * Archive, mark-read and unarchive each send a POST with the id in the path and no parameter
	 * map. They differ only in the last path segment.
	 */
	fun archiveConversation(conversationId: String): NetworkRequest<DsApiSuccess> {
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "POST", "conversations/${conversationId}/archive", false).build()
	}

	/**
	 * Takes no arguments; the count comes back as DsApiConversationsCount from a fixed GET path.
	 */
	fun countConversations(): NetworkRequest<DsApiConversationsCount> {
		return NetworkRequest.RequestBuilder<DsApiConversationsCount>(DsApiConversationsCount::class, "GET", "conversations/count", false).build()
	}

	/**
	 * Every argument is optional, and each non-null one becomes one map entry, so passing all
	 * nulls gives a POST with an empty parameter map.
	 */
	fun createConversation(conversationType: DsApiEnums.ConversationTypeEnum?, messageText: String?, messageTextWithEntities: String?, postId: String?, skip: Int?, take: Int?, userIds: List<Long>?, inviteEmails: List<String>?, includePosts: Boolean?): NetworkRequest<DsApiConversation> {
		val networkParameters = mutableMapOf<String, Any>()
		// Enums are sent by constant name, not ordinal, so renaming a constant in DsApiEnums
		// changes the value sent.
		conversationType?.let { networkParameters.put("conversationType", it.name) }
		messageText?.let { networkParameters.put("messageText", it) }
		messageTextWithEntities?.let { networkParameters.put("messageTextWithEntities", it) }
		postId?.let { networkParameters.put("postId", it) }
		// Only null skips a key, so zero is still a value: skip = 0 adds skip to the map with
		// value 0.
		skip?.let { networkParameters.put("skip", it) }
		take?.let { networkParameters.put("take", it) }
		// Lists become one comma-joined string rather than repeated keys, so userIds [12, 34]
		// becomes "12,34". An empty list still adds the key, since only null is skipped.
		userIds?.let { networkParameters.put("userIds", it.joinToString(",")) }
		inviteEmails?.let { networkParameters.put("inviteEmails", it.joinToString(",")) }
		includePosts?.let { networkParameters.put("includePosts", it) }
		// POSTs to the collection path, and the new conversation comes back as DsApiConversation.
		return NetworkRequest.RequestBuilder<DsApiConversation>(DsApiConversation::class, "POST", "conversations", false).setParameters(networkParameters).build()
	}

	/**
	 * The id goes into the path, while the paging and filter options go into the map. The reply is
	 * the same DsApiConversation type that createConversation yields.
	 */
	fun getConversation(conversationId: String, skip: Int?, take: Int?, query: String?, beforeDate: Date?, onlyUnread: Boolean?, markAsRead: Boolean?, includePosts: Boolean?): NetworkRequest<DsApiConversation> {
		val networkParameters = mutableMapOf<String, Any>()
		skip?.let { networkParameters.put("skip", it) }
		take?.let { networkParameters.put("take", it) }
		query?.let { networkParameters.put("query", it) }
		// The Date object itself is stored, not a formatted string, so how it is written out is
		// left to NetworkRequest.
		beforeDate?.let { networkParameters.put("beforeDate", it) }
		onlyUnread?.let { networkParameters.put("onlyUnread", it) }
		markAsRead?.let { networkParameters.put("markAsRead", it) }
		includePosts?.let { networkParameters.put("includePosts", it) }
		return NetworkRequest.RequestBuilder<DsApiConversation>(DsApiConversation::class, "GET", "conversations/${conversationId}", false).setParameters(networkParameters).build()
	}

	/**
	 * Same shape as getConversation without the id: all four filters are optional, and only the
	 * non-null ones are added.
	 */
	fun listConversations(archived: Boolean?, skip: Int?, take: Int?, query: String?): NetworkRequest<DsApiConversations> {
		val networkParameters = mutableMapOf<String, Any>()
		archived?.let { networkParameters.put("archived", it) }
		skip?.let { networkParameters.put("skip", it) }
		take?.let { networkParameters.put("take", it) }
		query?.let { networkParameters.put("query", it) }
		return NetworkRequest.RequestBuilder<DsApiConversations>(DsApiConversations::class, "GET", "conversations", false).setParameters(networkParameters).build()
	}

	fun markConversationRead(conversationId: String): NetworkRequest<DsApiSuccess> {
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "POST", "conversations/${conversationId}/read", false).build()
	}

	/**
	 * Adds whichever of the three content fields are non-null. It returns a single
	 * DsApiConversationMessage rather than the whole conversation.
	 */
	fun replyToConversation(conversationId: String, messageText: String?, messageTextWithEntities: String?, postId: String?, includePosts: Boolean?): NetworkRequest<DsApiConversationMessage> {
		val networkParameters = mutableMapOf<String, Any>()
		messageText?.let { networkParameters.put("messageText", it) }
		messageTextWithEntities?.let { networkParameters.put("messageTextWithEntities", it) }
		postId?.let { networkParameters.put("postId", it) }
		includePosts?.let { networkParameters.put("includePosts", it) }
		return NetworkRequest.RequestBuilder<DsApiConversationMessage>(DsApiConversationMessage::class, "POST", "conversations/${conversationId}/reply", false).setParameters(networkParameters).build()
	}

	/**
	 * Mirror of archiveConversation, differing only in the last path segment.
	 */
	fun unarchiveConversation(conversationId: String): NetworkRequest<DsApiSuccess> {
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "POST", "conversations/${conversationId}/unarchive", false).build()
	}
}
