/*
 * Builds request objects for reporting user activity events: views, clicks, shares, biometric
 * logins, document tracking, sessions and view durations. Each method collects its arguments into
 * a fresh string-keyed map, adds an argument only when it is non-null, turns enum values into
 * their constant names, and passes the map to NetworkRequest.RequestBuilder with the response
 * type, HTTP verb and a path. Identifiers that the path needs are placed in the path rather than
 * the map. Every method also accepts the same three optional fields, activitySource,
 * activityReason and activityDetail, and maps them the same way. No method keeps state between
 * calls.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

object EventApi {
    /**
     * The post id goes into the path only; the map holds userId and the three activity fields,
     * each present only when non-null. The map's value type Any is non-nullable, so a null
     * argument leaves its key out rather than storing a null value.
     */
    fun postDiscussionView(id: String, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        userId?.let {
            parameters["userId"] = it
        }
        // Enums are sent as their constant names through it.name, so renaming an enum constant
        // changes the value placed in the map.
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/$id/discussionview", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * deviceId is required and always added to the map, while the four other arguments are
     * optional; with only deviceId given, the map holds the single key deviceId.
     */
    fun postBiometricLogin(deviceId: String, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        deviceId.let {
            parameters["deviceId"] = it
        }
        userId?.let {
            parameters["userId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/login/biometric", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * clickData is an optional plain string stored as given; with every argument null the request
     * is built with an empty parameter map.
     */
    fun postClick(clickData: String?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        clickData?.let {
            parameters["clickData"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/click", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * The link id is placed in the path and location is required, so the map always holds at least
     * the key location, set to the enum constant's name.
     */
    fun postCommunityLinkClick(id: Long, location: DsApiEnums.CustomLinkTypeEnum, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        location.let {
            parameters["location"] = it.name
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/click/community/link/$id", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Only the three shared activity fields are sent, and the path carries no identifier.
     */
    fun postInviteShare(activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/invite/share", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * The post id goes into the path; eventType is optional and, like the other enums, sent by
     * name, while userId is stored as a Long.
     */
    fun postMediaView(id: String, eventType: DsApiEnums.MediaViewEventTypeEnum?, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        eventType?.let {
            parameters["eventType"] = it.name
        }
        userId?.let {
            parameters["userId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/$id/mediaview", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Takes two user identifiers, externalUserId as a string and userId as a Long; each is added
     * on its own, so a caller may send either, both or neither.
     */
    fun postPostView(id: String, externalUserId: String?, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        externalUserId?.let {
            parameters["externalUserId"] = it
        }
        userId?.let {
            parameters["userId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/$id/postview", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * The document id goes into the path segment after documents; the map carries only the shared
     * activity fields.
     */
    fun postDocumentTrack(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/documents/$id/track", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * All six arguments are optional, and each is added only when non-null.
     */
    fun postSession(startDate: Date?, seconds: Int?, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        // startDate is stored as the Date object itself and is not converted to text here, so how
        // it is encoded depends on what NetworkRequest does with a Date value.
        startDate?.let {
            parameters["startDate"] = it
        }
        seconds?.let {
            parameters["seconds"] = it
        }
        userId?.let {
            parameters["userId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/session", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Uses PUT rather than POST. Both id and duration are built into the path, while seconds is
     * required and goes into the map; for example id "p1", duration 30 and seconds 12 give the
     * path event/post/p1/duration/30 and a map holding seconds = 12 plus any non-null optional
     * fields.
     */
    fun putDuration(id: String, duration: Int, seconds: Int, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        seconds.let {
            parameters["seconds"] = it
        }
        userId?.let {
            parameters["userId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        activityReason?.let {
            parameters["activityReason"] = it.name
        }
        activityDetail?.let {
            parameters["activityDetail"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "PUT", "event/post/$id/duration/$duration", false)
            .setParameters(parameters)
            .build()
    }
}
