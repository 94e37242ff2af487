/*
 * Builds request objects for authentication: long-token retrieval, password change and reset,
 * login by credentials or by token, logout and compliance acceptance. Each method maps required
 * arguments unconditionally and optional ones only when non-null, with enums sent by name, then
 * passes the map to NetworkRequest.RequestBuilder.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserLongToken

object LoginApi {
    fun getLongToken(activitySource: DsApiEnums.UserActivitySourceEnum?): NetworkRequest<DsApiUserLongToken> {
        val parameters = mutableMapOf<String, Any>()
        activitySource?.let {
            parameters["activitySource"] = it.name
        }

        return NetworkRequest.RequestBuilder(DsApiUserLongToken::class, "GET", "login/longtoken", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Both passwords are required and placed in the map as given; the response type is DsApiLogin,
     * not the plain success type.
     */
    fun changePassword(currentPassword: String, newPassword: String): NetworkRequest<DsApiLogin> {
        val parameters = mutableMapOf<String, Any>()
        currentPassword.let {
            parameters["currentPassword"] = it
        }
        newPassword.let {
            parameters["newPassword"] = it
        }

        return NetworkRequest.RequestBuilder(DsApiLogin::class, "POST", "login/changepassword", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * email is always sent, and handle is added only when non-null.
     */
    fun forgotPassword(email: String, handle: String?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        email.let {
            parameters["email"] = it
        }
        handle?.let {
            parameters["handle"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "login/forgotpassword", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * email and handle are both optional and neither is required over the other, so a call may
     * send either, both or none, while password is always sent. refreshToken is stored as a
     * Boolean, not as text.
     */
    fun login(email: String?, handle: String?, password: String, activitySource: DsApiEnums.UserActivitySourceEnum?, refreshToken: Boolean?): NetworkRequest<DsApiLogin> {
        val parameters = mutableMapOf<String, Any>()
        email?.let {
            parameters["email"] = it
        }
        handle?.let {
            parameters["handle"] = it
        }
        password.let {
            parameters["password"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        refreshToken?.let {
            parameters["refreshToken"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiLogin::class, "POST", "login", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * token and deviceId are both required and always present in the map; only activitySource may
     * be left out.
     */
    fun loginWithToken(token: String, deviceId: String, activitySource: DsApiEnums.UserActivitySourceEnum?): NetworkRequest<DsApiLogin> {
        val parameters = mutableMapOf<String, Any>()
        token.let {
            parameters["token"] = it
        }
        deviceId.let {
            parameters["deviceId"] = it
        }
        activitySource?.let {
            parameters["activitySource"] = it.name
        }
        return NetworkRequest.RequestBuilder(DsApiLogin::class, "POST", "login/token", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Takes no arguments and never calls setParameters, so no parameter map is attached here.
     */
    fun logout(): NetworkRequest<DsApiSuccess> {
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "logout", false)
            .build()
    }

    /**
     * accept is optional; when it is null the compliance request is built with an empty map.
     */
    fun postCompliance(accept: Boolean?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        accept?.let {
            parameters["accept"] = it
        }

        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "login/compliance", false)
            .setParameters(parameters)
            .build()
    }
}
