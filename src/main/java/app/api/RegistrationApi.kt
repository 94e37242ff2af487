package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess

/**
 * API calls related to registration and provider lookup.
 */
object RegistrationApi {

    /**
     * Returns providers associated with optional provider type.
     *
     * @param providerListType Optional provider list type filter.
     */
    fun getProviders(providerListType: DsApiEnums.ProviderListTypeEnum?): NetworkRequest<DsApiProviders> {
        val params = LinkedHashMap<String, Any>()
        if (providerListType != null) {
            // Without a type the request carries no filter parameter; a non-null type is sent by
            // enum constant name.
            params["type"] = providerListType.name
        }
        return NetworkRequest.RequestBuilder(DsApiProviders::class, "GET", "providers", false)
            .setParameters(params)
            .build()
    }

    /**
     * Sends a verification email.
     *
     * @param userId User id.
     * @param email Optional target email.
     */
    fun sendVerifyEmail(userId: Long, email: String?): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        // The user id travels as the "id" parameter, not in the path as in most other calls.
        params["id"] = userId
        if (email != null) {
            params["email"] = email
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "register/sendverifyemail", false)
            .setParameters(params)
            .build()
    }

    /**
     * Verifies an account with provided code.
     *
     * @param userId User id.
     * @param verificationCode Verification code.
     * @param checkOnly Optional check-only flag.
     */
    fun verifyAccount(userId: Long, verificationCode: String, checkOnly: Boolean?): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        params["id"] = userId
        params["verificationCode"] = verificationCode
        // A null flag omits "checkOnly" rather than sending false; only an explicit true or false
        // is sent.
        if (checkOnly != null) {
            params["checkOnly"] = checkOnly
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "register/verifyaccount", false)
            .setParameters(params)
            .build()
    }
}
