/*
 * Builds a GET request for an invite link whose response type is DsApiShortenUrl; the optional
 * type is sent by enum name and omitted when null.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiShortenUrl

object InviteLinkApi {
    fun getInviteLink(type: DsApiEnums.InviteLinkTypeEnum?): NetworkRequest<DsApiShortenUrl> {
        val parameters = mutableMapOf<String, Any>()
        type?.let {
            parameters["type"] = it.name
        }
        return NetworkRequest.RequestBuilder(DsApiShortenUrl::class, "GET", "invite/link", false)
            .setParameters(parameters)
            .build()
    }
}
