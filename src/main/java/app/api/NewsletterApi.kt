/*
 * Builds a GET request for one newsletter; the id goes into the path and broadcastId is added to
 * the map only when non-null.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiNewsletter

object NewsletterApi {
    fun getNewsletter(id: String, broadcastId: Long?): NetworkRequest<DsApiNewsletter> {
        val parameters = mutableMapOf<String, Any>()
        broadcastId?.let {
            parameters["broadcastId"] = it
        }

        return NetworkRequest.RequestBuilder(DsApiNewsletter::class, "GET", "newsletters/$id", false)
            .setParameters(parameters)
            .build()
    }
}
