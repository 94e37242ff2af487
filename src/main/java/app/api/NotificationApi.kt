/*
 * Builds requests for reading and acknowledging a user's notifications: fetching one, a list, a
 * count or a summary, marking some as read and confirming reads. userId is optional in every call.
 * List arguments are flattened into one comma-separated string before being put in the map, so the
 * map holds only scalars and strings.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary

object NotificationApi {
    /**
     * The notification id goes into the path; userId is added only when non-null.
     */
    fun getUserNotification(notificationId: Long, userId: Long?): NetworkRequest<DsApiUserNotification> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiUserNotification::class, "GET", "user/notifications/$notificationId", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * All five arguments are optional; before, after and limit are passed through unchanged, and
     * states becomes a comma-joined string of enum names.
     */
    fun getUserNotifications(userId: Long?, states: List<DsApiEnums.UserNotificationState>?, before: Long?, after: Long?, limit: Int?): NetworkRequest<DsApiUserNotifications> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        states?.let {
            parameters["states"] = it.joinToString(",") { it.name }
        }
        before?.let {
            parameters["before"] = it
        }
        after?.let {
            parameters["after"] = it
        }
        limit?.let {
            parameters["limit"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiUserNotifications::class, "GET", "user/notifications", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Uses the same userId and states encoding as getUserNotifications, so the same filter passed
     * to both yields matching parameters.
     */
    fun getNotificationCount(userId: Long?, states: List<DsApiEnums.UserNotificationState>?): NetworkRequest<DsApiUserNotificationsCount> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        states?.let {
            parameters["states"] = it.joinToString(",") { it.name }
        }
        return NetworkRequest.RequestBuilder(DsApiUserNotificationsCount::class, "GET", "user/notifications/count", false)
            .setParameters(parameters)
            .build()
    }

    fun getNotificationsSummary(userId: Long?): NetworkRequest<DsApiUserNotificationsSummary> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiUserNotificationsSummary::class, "GET", "user/notifications/summary", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * ids are joined with commas as plain numbers, so listOf(5L, 9L) becomes "5,9", and an empty
     * list still adds the key with an empty string. source is required and always sent by name.
     */
    fun markNotificationsRead(userId: Long?, ids: List<Long>?, includePrevious: Boolean?, source: DsApiEnums.NotificationActionSource): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        ids?.let {
            parameters["ids"] = it.joinToString(",")
        }
        includePrevious?.let {
            parameters["includePrevious"] = it
        }
        source.let {
            parameters["source"] = it.name
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "user/notifications/read", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Unlike in markNotificationsRead, ids is required here, so the ids key is always present;
     * userId remains optional.
     */
    fun confirmNotificationsRead(userId: Long?, ids: List<Long>): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        ids.let {
            parameters["ids"] = it.joinToString(",")
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "user/notifications/readconfirmation", false)
            .setParameters(parameters)
            .build()
    }
}
