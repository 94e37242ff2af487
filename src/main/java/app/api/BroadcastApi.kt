package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage

import java.util.Date
import java.util.LinkedHashMap

/**
 * Throughout this object, nullable arguments are added to the parameter map only when non-null, so
 * null means the key is absent rather than sent empty.
 */
object BroadcastApi {

    /**
     * Get a broadcast for regular users.
     *
     *
     * Canonical Path: /broadcast/:broadcastId
     *
     * @param broadcastId The broadcastId of the individual broadcast to retrieve.
     */
    fun getBroadcast(broadcastId: Long): NetworkRequest<DsApiBroadcastInfo> {

        return NetworkRequest.RequestBuilder(DsApiBroadcastInfo::class, "GET", "broadcast/$broadcastId", false)
                .build()
    }

    /**
     * Get the details of a specific broadcast.
     *
     *
     * Canonical Path: /manage/broadcast/:broadcastId
     *
     * @param broadcastId The broadcastId of the individual broadcast to retrieve.
     */
    fun getManagedBroadcast(broadcastId: Long): NetworkRequest<DsApiBroadcastDetails> {

        // Unlike getBroadcast, this uses the manage/ path and returns DsApiBroadcastDetails
        // instead of DsApiBroadcastInfo.
        return NetworkRequest.RequestBuilder(DsApiBroadcastDetails::class, "GET", "manage/broadcast/$broadcastId", false)
                .build()
    }

    /**
     * Get the recipients of a specific broadcast.
     *
     *
     * Use skip and take parameters to page results.
     *
     *
     * Canonical Path: /manage/broadcast/:broadcastId/recipients
     *
     * @param broadcastId The broadcastId of the individual broadcast.
     * @param skip How many recipients to skip.
     * @param take How many recipients to take.
     * @param hasViewed Show only the recipients who have viewed the broadcast.
     * @param hasReadConfirmed Show only the recipients who have read-confirmed the broadcast.
     * @param hasViewedPost Show only the recipients who have viewed the post broadcast.
     * @param hasSharedPost Show only the recipients who have shared the post broadcast.
     */
    fun getBroadcastRecipients(broadcastId: Long, skip: Int?, take: Int?, hasViewed: Boolean?, hasReadConfirmed: Boolean?, hasViewedPost: Boolean?, hasSharedPost: Boolean?): NetworkRequest<DsApiBroadcastRecipientList> {

        // Skip 20 with take 10 asks for recipients 21 to 30. Each filter is sent only when given,
        // and false is sent as an explicit false rather than leaving the filter off.
        val params = LinkedHashMap<String, Any>()
        if (skip != null) { params["skip"] = skip }
        if (take != null) { params["take"] = take }
        if (hasViewed != null) { params["hasViewed"] = hasViewed }
        if (hasReadConfirmed != null) { params["hasReadConfirmed"] = hasReadConfirmed }
        if (hasViewedPost != null) { params["hasViewedPost"] = hasViewedPost }
        if (hasSharedPost != null) { params["hasSharedPost"] = hasSharedPost }

        return NetworkRequest.RequestBuilder(DsApiBroadcastRecipientList::class, "GET", "manage/broadcast/$broadcastId/recipients", false)
                .setParameters(params)
                .build()
    }

    /**
     * Get a list of broadcasts that the subscription has.
     *
     *
     * Use skip and take parameters to page results.
     *
     *
     * Canonical Path: /manage/broadcasts
     *
     * @param skip How many broadcasts to skip.
     * @param take How many broadcasts to take.
     */
    fun listBroadcasts(skip: Int?, take: Int?): NetworkRequest<DsApiBroadcastInfoList> {

        // Same paging as the recipient list: skip 0 with take 25 asks for the first 25 broadcasts.
        val params = LinkedHashMap<String, Any>()
        if (skip != null) { params["skip"] = skip }
        if (take != null) { params["take"] = take }

        return NetworkRequest.RequestBuilder(DsApiBroadcastInfoList::class, "GET", "manage/broadcasts", false)
                .setParameters(params)
                .build()
    }

    /**
     * Create a broadcast through the administration website.
     *
     *
     * Canonical Path: /manage/broadcast
     *
     * @param subject The subject of the broadcast.
     * @param heading The heading of the topic that the broadcast is posted to.
     * @param message The message of the broadcast.
     * @param mobileMessage The mobile message of the broadcast.
     * @param facebookMessage The Facebook message of the broadcast.
     * @param SMSMessage The SMS message of the broadcast.
     * @param userIds List of userIds that will get the local notification.
     * @param groupIds List of groupIds that will get the local notification.
     * @param divisionIds List of divisionIds that will get the local notification.
     * @param sendMobileNotification If a mobile notification should be sent for the broadcast.
     * @param sendEmailNotification If an email should be sent for the broadcast.
     * @param sendFacebookNotification If a Facebook feed post should be sent for the broadcast.
     * @param sendSMSNotification If an SMS message should be sent for the broadcast.
     * @param sendDate If a broadcast should be scheduled.
     * @param waitUntilReady Waits for broadcast to be ready before returning the result.
     * @param priority Priority option for mobile notification.
     * @param readConfirmationRequested If a read confirmation should be required.
     * @param tagIds List of post tagIds to include in broadcast post.
     * @param senderId The user sending the Broadcast
     * @param hierarchy The organizational hierarchy used to construct which users will receive the broadcast.
     * @param staggerNotifications If broadcast notifications are staggered.
     * @param imageIdentifier An image that will be used in any mobile and/or feed notifications.
     * @param postId An optional post that can be shared on a social network.
     * @param recipientIds Sent as the comma-separated documents parameter.
     */
    fun createBroadcast(subject: String?, heading: String?, message: String?, mobileMessage: String?, facebookMessage: String?, SMSMessage: String?, userIds: List<Long>?, groupIds: List<Long>?, divisionIds: List<Long>?, sendMobileNotification: Boolean?, sendEmailNotification: Boolean?, sendFacebookNotification: Boolean?, sendSMSNotification: Boolean?, sendDate: Date?, waitUntilReady: Boolean?, priority: DsApiEnums.UserNotificationPriorityEnum?, readConfirmationRequested: Boolean?, tagIds: List<Long>?, senderId: Long?, hierarchy: DsApiOrganizationalHierarchy?, staggerNotifications: Boolean?, imageIdentifier: String?, postId: String?, recipientIds: List<String>?): NetworkRequest<DsApiBroadcastInfo> {

        // Several keys differ from their argument names. Renaming an argument changes nothing
        // sent, but renaming a key changes the request.
        val params = LinkedHashMap<String, Any>()
        if (subject != null) { params["subject"] = subject }
        if (heading != null) { params["heading"] = heading }
        if (message != null) { params["message"] = message }
        if (mobileMessage != null) { params["mobileMessage"] = mobileMessage }
        if (facebookMessage != null) { params["facebookMessage"] = facebookMessage }
        // The key is smsMessage, lower-case, not the argument name SMSMessage.
        if (SMSMessage != null) { params["smsMessage"] = SMSMessage }
        // ID lists are joined with commas, so [5, 8] becomes "5,8"; an empty list still adds the
        // key.
        if (userIds != null) { params["userIds"] = userIds.joinToString(",") }
        if (groupIds != null) { params["groupIds"] = groupIds.joinToString(",") }
        if (divisionIds != null) { params["divisionIds"] = divisionIds.joinToString(",") }
        if (sendMobileNotification != null) { params["sendMobileNotification"] = sendMobileNotification }
        if (sendEmailNotification != null) { params["sendEmailNotification"] = sendEmailNotification }
        if (sendFacebookNotification != null) { params["sendFacebookNotification"] = sendFacebookNotification }
        // The key is sendSmsNotification, differing in case from the argument.
        if (sendSMSNotification != null) { params["sendSmsNotification"] = sendSMSNotification }
        // Stored as a Date object, not formatted to a string here.
        if (sendDate != null) { params["sendDate"] = sendDate }
        if (waitUntilReady != null) { params["waitUntilReady"] = waitUntilReady }
        // Sends the enum constant's name, not its ordinal, so renaming a constant in DsApiEnums
        // changes the value sent.
        if (priority != null) { params["priority"] = priority.name }
        if (readConfirmationRequested != null) { params["readConfirmationRequested"] = readConfirmationRequested }
        if (tagIds != null) { params["tagIds"] = tagIds.joinToString(",") }
        if (senderId != null) { params["senderId"] = senderId }
        // The hierarchy object goes in whole under organizationalHierarchyRecipients, not split
        // into separate keys.
        if (hierarchy != null) { params["organizationalHierarchyRecipients"] = hierarchy }
        if (staggerNotifications != null) { params["staggerNotifications"] = staggerNotifications }
        if (imageIdentifier != null) { params["imageIdentifier"] = imageIdentifier }
        if (postId != null) { params["postId"] = postId }
        // recipientIds is sent under the documents key, comma-joined like the ID lists above.
        if (recipientIds != null) { params["documents"] = recipientIds.joinToString(",") }

        return NetworkRequest.RequestBuilder(DsApiBroadcastInfo::class, "POST", "manage/broadcast", false)
                .setParameters(params)
                .build()
    }

    /**
     * Mark a broadcast as read confirmed.
     *
     *
     * Canonical Path: /broadcast/:broadcastId/readconfirmation
     *
     * @param broadcastId The broadcastId of the individual broadcast to mark.
     * @param userId Identifier of the user who will receive broadcast notification.
     */
    fun confirmBroadcastRead(broadcastId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {

        // userId is optional; when null the key is omitted and only the path names the broadcast.
        val params = LinkedHashMap<String, Any>()
        if (userId != null) { params["userId"] = userId }

        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "broadcast/$broadcastId/readconfirmation", false)
                .setParameters(params)
                .build()
    }

    /**
     * Mark a broadcast as viewed.
     *
     *
     * Canonical Path: /broadcast/:broadcastId/view
     *
     * @param broadcastId The broadcastId of the individual broadcast to mark.
     * @param userId Identifier of the user who will receive broadcast notification.
     */
    fun markBroadcastViewed(broadcastId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {

        // Same shape as confirmBroadcastRead, differing only in the path.
        val params = LinkedHashMap<String, Any>()
        if (userId != null) { params["userId"] = userId }

        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "broadcast/$broadcastId/view", false)
                .setParameters(params)
                .build()
    }

    /**
     * Upload an image that can be used as an attachment in broadcasts.
     *
     * @param imageData The image data
     * @param contentType The image type
     */
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): NetworkRequest<DsApiUploadBroadcastImage> {

        // The body is the raw image bytes with the given content type; no parameter map is set.
        return NetworkRequest.RequestBuilder(DsApiUploadBroadcastImage::class, "PUT", "manage/broadcast/image", false)
                .setBinaryDataAndContentType(imageData, contentType)
                .build()
    }

}
