package app.net

import android.util.Log
import com.garlevio.dsapi.v1.DsApiResponse
import com.google.gson.Gson
import modules.HttpApiClientModule

/**
 * Shared helpers for API responses and their JSON.
 */
object ApiLogger {
    private val sharedGson: Gson by lazy { HttpApiClientModule.provide() }

    @JvmStatic
    fun getGson(): Gson = sharedGson

    @JvmStatic
    fun hasError(response: DsApiResponse<*>?): Boolean = !ResponseUtils.isSuccessful(response)

    /** Writes the outcome of a request to the log. */
    @JvmStatic
    fun logResponse(tag: String, method: String, response: DsApiResponse<*>?) {
        Log.d(tag, "$method: " + if (ResponseUtils.isSuccessful(response)) "ok" else "failed: ${response?.error} ${response?.exception}")
    }

    /** Details for a log entry from alternating keys and values; a null value is written as "null". */
    @JvmStatic
    fun createParams(vararg keysAndValues: Any?): HashMap<String, String> {
        val params = HashMap<String, String>()
        for (i in 0 until keysAndValues.size - 1 step 2) {
            params[keysAndValues[i].toString()] = keysAndValues[i + 1].toString()
        }
        return params
    }
}
