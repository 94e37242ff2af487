package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

/**
 * API calls for scheduled shares.
 */
object ShareApi {
    /**
     * Returns scheduled shares for optional user or post ids.
     *
     * @param userId Optional user id.
     * @param ids Optional post ids.
     */
    fun getScheduledShares(userId: Long?, ids: List<Long>?): NetworkRequest<DsApiScheduledShares> {
        val params = LinkedHashMap<String, Any>()
        if (userId != null) {
            params["userId"] = userId
        }
        if (ids != null) {
            // Post ids are comma-joined, e.g. [12, 15] becomes "12,15"; null omits the key, while
            // an empty list sends an empty value.
            params["ids"] = ids.joinToString(",")
        }
        return NetworkRequest.RequestBuilder(DsApiScheduledShares::class, "GET", "share/scheduled", false)
            .setParameters(params)
            .build()
    }

    /**
     * Adds one or more scheduled share dates.
     *
     * @param userId User id.
     * @param shareDates Dates and times for scheduled sharing.
     */
    fun addScheduledShares(userId: Long, shareDates: List<Date>): NetworkRequest<DsApiScheduledShare> {
        val params = LinkedHashMap<String, Any>()
        // Dates go in as a list of Date objects, not joined like the ids above; the user id is in
        // the path.
        params["shareDates"] = shareDates
        return NetworkRequest.RequestBuilder(DsApiScheduledShare::class, "POST", "share/scheduled/$userId", false)
            .setParameters(params)
            .build()
    }

    /**
     * Deletes a scheduled share instance for a specific user.
     *
     * @param shareId Share id.
     * @param userId Optional user id.
     */
    fun deleteShare(shareId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        // Null user id omits the key; the share id is always in the path.
        if (userId != null) {
            params["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "share/$shareId/delete", false)
            .setParameters(params)
            .build()
    }
}
