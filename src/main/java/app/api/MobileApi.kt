package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

/**
 * API calls for mobile device operations.
 */
object MobileApi {
    /**
     * Invites contacts by email.
     *
     * @param emails Email addresses to invite.
     */
    fun inviteContacts(emails: List<String>): NetworkRequest<DsApiSuccess> {
        // Addresses are sent as one comma-joined string, e.g. ["a","b"] becomes "a,b"; an empty
        // list still sends the key with an empty value.
        val params = LinkedHashMap<String, Any>()
        params["emails"] = emails.joinToString(",")
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "private/mobile/invitecontacts", false)
            .setParameters(params)
            .build()
    }

    /**
     * Registers a mobile device for push notifications.
     *
     * @param deviceType Device type enum value.
     * @param token Device push token.
     * @param appId App/package identifier.
     */
    fun registerDevice(
        deviceType: DsApiEnums.MobileDeviceTypeEnum,
        token: String?,
        appId: String,
    ): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        // Sends the enum constant's name, so renaming a constant changes the value placed in the
        // request.
        params["deviceType"] = deviceType.name
        // A null token leaves the key out entirely rather than sending a null value.
        if (token != null) {
            params["token"] = token
        }
        params["appId"] = appId
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "private/mobile/device", false)
            .setParameters(params)
            .build()
    }

    /**
     * Removes a registered mobile device.
     *
     * @param deviceType Device type enum value.
     * @param token Device push token.
     * @param appId App/package identifier.
     */
    fun removeDevice(
        deviceType: DsApiEnums.MobileDeviceTypeEnum,
        token: String?,
        appId: String,
    ): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        params["deviceType"] = deviceType.name
        // Same rule as registration: the token is omitted when null, so both calls build identical
        // keys for the same inputs.
        if (token != null) {
            params["token"] = token
        }
        params["appId"] = appId
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "private/mobile/device/remove", false)
            .setParameters(params)
            .build()
    }
}
