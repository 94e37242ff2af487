/*
 * Runs one request in a fixed order: before-middleware, then the client call whose result replaces
 * response, then after-middleware and the completion callback. Any exception is logged through
 * NetworkManager.instance and rethrown, so the callback is skipped on failure.
 */
package app.net

import com.garlevio.dsapi.v1.DsApiResponse
import dsapi.middleware.MiddlewareConfig
import kotlinx.coroutines.CoroutineScope

class NetworkOperation<R : Any>(
    val request: NetworkRequest<R>,
    private val networkClient: ApiClient,
    private val coroutineScope: CoroutineScope,
    private val config: MiddlewareConfig?,
    private val onComplete: ((NetworkOperation<R>) -> Unit)?
) {

    /**
     * Holds an empty response until the client returns, and that empty response is what
     * before-middleware sees.
     */
    var response = DsApiResponse<R>()

    suspend fun execute() {
        try {
            config?.beforeMiddleware?.forEach { it.execute(this, coroutineScope) }

            response = networkClient.execute(this.request)

            config?.afterMiddleware?.forEach { it.execute(this, coroutineScope) }

            onComplete?.invoke(this)
        } catch (e: Exception) {
            NetworkManager.instance.logger.error("NetworkOperation", e) { "caught $e" }
            throw e
        }
    }

    override fun toString(): String {
        return "NetworkOperation(request=$request, response=$response)"
    }

}
