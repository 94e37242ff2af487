package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiRelayAuth

/**
 * API calls for relay-authentication credentials.
 */
object RelayAuthApi {
    /**
     * Returns relay authentication data.
     */
    fun getRelayAuth(): NetworkRequest<DsApiRelayAuth> =
        NetworkRequest.RequestBuilder(DsApiRelayAuth::class, "GET", "relay/auth", false).build()
}
