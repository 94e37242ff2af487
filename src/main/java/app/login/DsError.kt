/*
 * Carries an API failure as a Throwable, with an optional custom message and the failed response.
 * It has helpers that test for a non-empty message, a given error reason, or an unknown-host
 * exception.
 */
package app.login

import app.util.ErrorMessages
import com.garlevio.dsapi.v1.DsApiResponse
import java.net.UnknownHostException

data class DsError(
    val customMessage: String? = null,
    val dsApiResponse: DsApiResponse<*>? = null
) : Throwable() {
    fun hasCustomMessage(): Boolean {
        return customMessage?.isNotEmpty() == true
    }

    fun matchesErrorReason(reason: String): Boolean {
        return reason == ErrorMessages.getErrorReason(dsApiResponse?.error?.data)
    }

    fun isUnknownHostError(): Boolean {
        return dsApiResponse?.exception is UnknownHostException
    }


}
