/*
 * Returns NetworkRequest objects for comments on a post and for likes on posts and comments, each
 * typed with its response class. Every method puts the post id, and where relevant the comment id,
 * into the path. Everything else goes into a String-to-Any map handed to setParameters before
 * build(). Write calls share an optional activity trio of source, reason and detail, plus an
 * optional userId. List calls instead take a required limit and optional before and after values.
 * Likes use one path per target, with POST to add and DELETE to remove.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

/**
 * Holds no fields, so calls share no state and can run in any order.
 */
object PostDiscussionService {
	/**
	 * commentText is the only required body field and is always added. A null parentCommentId
	 * leaves its key out, otherwise the value is sent as a plain Long.
	 */
	fun createComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentText: String, commentTextWithEntities: String?, parentCommentId: Long?, userId: Long?): NetworkRequest<DsApiDiscussionComment> {
		val networkParameters = mutableMapOf<String, Any>()
		// The activity enums are sent by constant name, while activityDetail is free text added as
		// given.
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		// Set directly because commentText is non-null, so this key is present on every call.
		networkParameters["commentText"] = commentText
		commentTextWithEntities?.let { networkParameters.put("commentTextWithEntities", it) }
		parentCommentId?.let { networkParameters.put("parentCommentId", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiDiscussionComment>(DsApiDiscussionComment::class, "POST", "post/${postId}/discussion", false).setParameters(networkParameters).build()
	}

	/**
	 * commentId lives only in the path, never in the map, so the map holds just the optional
	 * activity fields and userId. With all of them null, the map is empty.
	 */
	fun deleteComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "DELETE", "post/${postId}/discussion/${commentId}", false).setParameters(networkParameters).build()
	}

	/**
	 * Same parameters and path as deleteComment, but as a GET that returns
	 * DsApiDiscussionIndividualComment.
	 */
	fun getComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: Long, userId: Long?): NetworkRequest<DsApiDiscussionIndividualComment> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiDiscussionIndividualComment>(DsApiDiscussionIndividualComment::class, "GET", "post/${postId}/discussion/${commentId}", false).setParameters(networkParameters).build()
	}

	/**
	 * Each of before and after is added on its own when non-null, and either, both or neither may
	 * be sent.
	 */
	fun listComments(postId: String, parentCommentId: Long?, before: Long?, after: Long?, limit: Int): NetworkRequest<DsApiDiscussionComments> {
		val networkParameters = mutableMapOf<String, Any>()
		parentCommentId?.let { networkParameters.put("parentCommentId", it) }
		before?.let { networkParameters.put("before", it) }
		after?.let { networkParameters.put("after", it) }
		// limit is an Int and is always sent, so a value of 0 is still passed on; no range is
		// enforced here.
		networkParameters["limit"] = limit
		return NetworkRequest.RequestBuilder<DsApiDiscussionComments>(DsApiDiscussionComments::class, "GET", "post/${postId}/discussion", false).setParameters(networkParameters).build()
	}

	/**
	 * PUT to the same comment path used by getComment and deleteComment. Like createComment it
	 * always sends commentText, but it takes no parentCommentId, so a comment's parent cannot be
	 * changed through this call.
	 */
	fun updateComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: Long, commentText: String, commentTextWithEntities: String?, userId: Long?): NetworkRequest<DsApiDiscussionComment> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		networkParameters["commentText"] = commentText
		commentTextWithEntities?.let { networkParameters.put("commentTextWithEntities", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiDiscussionComment>(DsApiDiscussionComment::class, "PUT", "post/${postId}/discussion/${commentId}", false).setParameters(networkParameters).build()
	}

	/**
	 * DELETE on the comment's like path, undoing likeComment below. Both send the same optional
	 * activity fields and userId.
	 */
	fun unlikeComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "DELETE", "post/${postId}/discussion/${commentId}/like", false).setParameters(networkParameters).build()
	}

	/**
	 * POST on the same like path that unlikeComment deletes from.
	 */
	fun likeComment(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "POST", "post/${postId}/discussion/${commentId}/like", false).setParameters(networkParameters).build()
	}

	/**
	 * limit is always added, while before and after are added only when non-null. The result type
	 * DsApiContinuableUserOverview is shared with listPostLikes.
	 */
	fun listCommentLikes(postId: String, commentId: Long, limit: Int, before: Long?, after: Long?): NetworkRequest<DsApiContinuableUserOverview> {
		val networkParameters = mutableMapOf<String, Any>()
		networkParameters["limit"] = limit
		before?.let { networkParameters.put("before", it) }
		after?.let { networkParameters.put("after", it) }
		// Reads from like/list under the comment, beside the like path that likeComment and
		// unlikeComment use.
		return NetworkRequest.RequestBuilder<DsApiContinuableUserOverview>(DsApiContinuableUserOverview::class, "GET", "post/${postId}/discussion/${commentId}/like/list", false).setParameters(networkParameters).build()
	}

	/**
	 * Post-level twin of unlikeComment: it takes no comment id and deletes at post/{postId}/like.
	 */
	fun unlikePost(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, userId: Long?): NetworkRequest<DsApiSuccess> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "DELETE", "post/${postId}/like", false).setParameters(networkParameters).build()
	}

	/**
	 * POST on the same path that unlikePost deletes from, with the same optional fields.
	 */
	fun likePost(postId: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, userId: Long?): NetworkRequest<DsApiSuccess> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it.name) }
		activityReason?.let { networkParameters.put("activityReason", it.name) }
		activityDetail?.let { networkParameters.put("activityDetail", it) }
		userId?.let { networkParameters.put("userId", it) }
		return NetworkRequest.RequestBuilder<DsApiSuccess>(DsApiSuccess::class, "POST", "post/${postId}/like", false).setParameters(networkParameters).build()
	}

	/**
	 * Same paging inputs as listCommentLikes, applied to likes on the post as a whole.
	 */
	fun listPostLikes(postId: String, limit: Int, before: Long?, after: Long?): NetworkRequest<DsApiContinuableUserOverview> {
		val networkParameters = mutableMapOf<String, Any>()
		networkParameters["limit"] = limit
		before?.let { networkParameters.put("before", it) }
		after?.let { networkParameters.put("after", it) }
		return NetworkRequest.RequestBuilder<DsApiContinuableUserOverview>(DsApiContinuableUserOverview::class, "GET", "post/${postId}/like/list", false).setParameters(networkParameters).build()
	}
}
