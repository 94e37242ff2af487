package app.net

import com.garlevio.dsapi.v1.DsApiResponse

/**
 * A response succeeded when it carries neither an API error nor an exception.
 */
object ResponseUtils {
    @JvmStatic
    fun isSuccessful(response: DsApiResponse<*>?): Boolean =
        response != null && response.success && response.error == null && response.exception == null

    @JvmStatic
    fun isSuccess(response: DsApiResponse<*>?): Boolean = isSuccessful(response)
}
