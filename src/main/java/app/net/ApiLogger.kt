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

    /** A date as the API writes it (ISO 8601, as DsDates.format), or null when absent or unreadable. */
    @JvmStatic
    fun parseDate(text: String?): java.util.Date? = if (text.isNullOrEmpty()) null else try {
        java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US).parse(text)
    } catch (e: java.text.ParseException) {
        null
    }

    /** Writes the outcome of a request to the log. */
    @JvmStatic
    fun logResponse(tag: String, method: String, response: DsApiResponse<*>?) {
        Log.d(tag, "$method: " + if (ResponseUtils.isSuccessful(response)) "ok" else "failed: ${response?.error} ${response?.exception}")
    }

    /** The smallest rendition at least [width] wide, else the widest one; null when there is none. */
    @JvmStatic
    fun selectImage(images: Map<String, com.garlevio.dsapi.v1.type.DsApiImageInfo>?, width: Int): com.garlevio.dsapi.v1.type.DsApiImageInfo? {
        val all = images?.values?.filter { !it.url.isNullOrEmpty() } ?: return null
        return all.filter { it.width >= width }.minByOrNull { it.width } ?: all.maxByOrNull { it.width }
    }

    /** The name a conversation shows for a participant: the display name, or "" when it has none. */
    @JvmStatic
    fun getParticipantDisplayName(context: android.content.Context?, participant: com.garlevio.dsapi.v1.type.DsApiConversationParticipant?): String =
        participant?.displayName?.trim().orEmpty()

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
