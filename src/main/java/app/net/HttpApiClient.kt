/*
 * Sends requests over HttpURLConnection and turns each reply into a DsApiResponse using Gson.
 * execute fills in the shared headers and picks the base URL and token. performRequest then builds
 * the URL, writes any body, and hands the open connection to readResponse. readResponse parses a
 * success body through readInput or an error body through readError. Failures come back as
 * responses carrying the exception instead of being thrown.
 */
package app.net

import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

class HttpApiClient(
        private val gson: Gson
) : ApiClient {
    /**
     * Shared across calls: execute overwrites three entries on every request, and anything added
     * through putHeader is sent on all later requests.
     */
    val headers: MutableMap<String, String?> = mutableMapOf(
            "Accept" to "application/json")

    /**
     * Form encoding, so "a b&c" becomes "a+b%26c".
     */
    fun String.encode(): String = URLEncoder.encode(this, "UTF-8")

    /**
     * Null values go through toString, so {q="a b", n=2, x=null} gives "q=a+b&n=2&x=null".
     */
    private fun buildQuery(parameters: Map<String, Any?>): String = parameters.entries
            .joinToString("&") { entry -> "${entry.key.encode()}=${entry.value.toString().encode()}" }

    // JSON built from the request parameters is shown as text, any other body through BodyUtils
    private fun describeBody(request: NetworkRequest<*>, parameters: Map<String, Any?>?, binaryData: ByteArray?): String {
        return if (request.parameters.isNullOrEmpty() or (parameters != null))
            BodyUtils.toText(binaryData)
        else
            String(binaryData!!)
    }

    /**
     * Auth requests go to the auth service URL without a token; all others go to the base URL with
     * the session's access token. Any exception escaping performRequest becomes an exception
     * response.
     */
    override fun <R : Any> execute(request: NetworkRequest<R>): DsApiResponse<R> {
        val config = AppConfig.getInstance()
        val session = SessionManager.getInstance()
        putHeader("User-Agent", config.userAgent)
        putHeader("X-Client-Version", config.clientVersion)
        putHeader("Accept-Language", Locale.getDefault().language)

        return try {
            if (request.authRequest) {
                performRequest(request, config.authServiceUrl)
            } else {
                performRequest(request, config.baseUrl, session.accessToken)
            }
        } catch (e: Exception) {
            getClient().error(e = e) { "makeRequest: caught Exception:" }
            DsApiResponse(exception = e)
        }
    }

    fun putHeader(key: String, value: String?): HttpApiClient {
        headers[key] = value
        return this
    }

    private fun <R : Any> performRequest(request: NetworkRequest<R>, urlRoot: String, token: String? = null): DsApiResponse<R> {
        getClient().debug { "request: $request" }
        val method = request.method.uppercase()
        var binaryData: ByteArray? = null
        var contentType: String? = null
        var parameters: Map<String, Any?>? = request.parameters

        when (method) {
            "POST", "PUT" -> {
                // Raw binary data wins over parameters, and in that case the parameters stay in
                // the query string.
                if (!BodyUtils.isNullOrEmpty(request.binaryData)) {
                    binaryData = request.binaryData
                    contentType = request.contentType
                } else if (!parameters.isNullOrEmpty()) {
                    // parameters of a POST or PUT are sent as a JSON body instead of the query
                    binaryData = gson.toJson(parameters)?.toByteArray(Charsets.UTF_8)
                    contentType = "application/json"
                    parameters = null
                }
            }
        }
        // Null parameters give no suffix, but an empty map still appends a bare "?".
        val urlSuffix = parameters?.let { "?" + buildQuery(it) } ?: ""

        val url = URL("$urlRoot/${request.path}${urlSuffix}")
        getClient().debug { "request: $method $url" }
        // The cast assumes an http or https URL; the wrapper adds performance tracing to the
        // connection.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

        with(connection) {
            requestMethod = method
            for ((key, value) in headers) {
                setRequestProperty(key, value)
            }
            if (!token.isNullOrEmpty()) {
                setRequestProperty("Authorization", "AccessToken $token")
            }
            if (method == "POST" || method == "PUT") {
                // A POST or PUT with no body still opens and closes the output stream with a fixed
                // length of 0, so a zero-length body is sent.
                if (binaryData == null || binaryData.isEmpty()) {
                    doOutput = true
                    setFixedLengthStreamingMode(0L)
                    outputStream.close()
                } else {
                    getClient().debug {
                        "binaryData: " + describeBody(request, parameters, binaryData)
                    }
                    setRequestProperty("Content-Type", contentType)
                    doOutput = true
                    // The fixed length must equal the bytes written below, or the connection
                    // fails.
                    setFixedLengthStreamingMode(binaryData.size)
                    outputStream.buffered().use { it.write(binaryData) }
                }
            }
            try {
                // Both streams are fully read inside readResponse, so disconnecting afterwards
                // loses nothing.
                return readResponse(connection, url, request)
            } finally {
                disconnect()
            }
        }
    }

    /**
     * An IOException from the input stream, which HttpURLConnection raises for error statuses,
     * routes to readError. Other exceptions reach execute's catch.
     */
    private fun <R : Any> readResponse(connection: HttpURLConnection, url: URL, request: NetworkRequest<R>): DsApiResponse<R> {
        try {
            return readInput(connection, url, request)
        } catch (inputError: IOException) {
            return readError(connection, inputError)
        } catch (u: JsonSyntaxException) {
            getClient().error(e = u) { "inputStream: caught JsonSyntaxException:" }
            return DsApiResponse(exception = u)
        }
    }

    private fun <R : Any> readInput(connection: HttpURLConnection, url: URL, request: NetworkRequest<R>): DsApiResponse<R> {
        return connection.inputStream.bufferedReader().use { reader ->
            // a redirect to another host is reported as an error
            if (url.host == connection.url.host) {
                // Debug logging needs the whole text in memory, logged in 4096-char pieces: 10000
                // chars gives chunks of 4096, 4096 and 1808. Otherwise Gson reads straight from
                // the stream.
                if (getClient().isLoggable(Logger.LogLevel.DEBUG)) {
                    val inputText = reader.readText()
                    getClient().debug { "inputStream: ${inputText.length} chars" }
                    inputText.chunked(4096).forEachIndexed { index, chunk ->
                        getClient().debug { "inputStream[$index]: $chunk" }
                    }
                    DsApiResponse(gson.fromJson(inputText, request.resultClass.java))
                } else {
                    DsApiResponse(gson.fromJson(reader, request.resultClass.java))
                }
            } else {
                DsApiResponse<R>(DsApiError("unexpected_redirect"))
            }
        }
    }

    private fun <R : Any> readError(connection: HttpURLConnection, inputError: IOException): DsApiResponse<R> {
        getClient().error(e = inputError) { "inputStream: caught IOException:" }
        // With no error body there is nothing to parse, so only the original exception is
        // returned.
        if (connection.errorStream == null) {
            getClient().error { "null errorStream" }
            return DsApiResponse<R>(exception = inputError)
        }
        return try {
            connection.errorStream.bufferedReader().use { reader ->
                val errorText = reader.readText()
                getClient().error { "errorStream: ${errorText.length} chars" }
                errorText.chunked(4096).forEachIndexed { index, chunk ->
                    getClient().error { "errorStream[$index]: $chunk" }
                }
                try {
                    // The original IOException is kept alongside the parsed error. A body that is
                    // not JSON is passed back as raw text in extraData.
                    DsApiResponse<R>(gson.fromJson(errorText, DsApiError::class.java), exception = inputError)
                } catch (e: JsonSyntaxException) {
                    DsApiResponse<R>(DsApiError("JsonSyntaxException", extraData = listOf(errorText)), exception = inputError)
                }
            }
        } catch (e: IOException) {
            // If the error body cannot be read, the original input error is reported, not this
            // one.
            getClient().error(e = e) { "errorStream: caught IOException:" }
            DsApiResponse<R>(exception = inputError)
        }
    }
}
