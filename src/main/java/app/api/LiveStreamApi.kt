/*
 * Builds the POST request that starts viewing a live stream. Unlike the event calls, the stream id
 * travels in the parameter map rather than the path, and sdkVersion is stored under the key
 * liveStreamSDKVersion; connectionType is sent by enum name when non-null.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream

object LiveStreamApi {
    fun startLiveStream(id: String, connectionType: DsApiEnums.LiveStreamConnectionType?, sdkVersion: String?): NetworkRequest<DsApiStartLiveStream> {
        val parameters = mutableMapOf<String, Any>()
        id.let {
            parameters["id"] = it
        }
        connectionType?.let {
            parameters["connectionType"] = it.name
        }
        sdkVersion?.let {
            parameters["liveStreamSDKVersion"] = it
        }

        return NetworkRequest.RequestBuilder(DsApiStartLiveStream::class, "POST", "livestream/startview", false)
            .setParameters(parameters)
            .build()
    }
}
