package dsapi.middleware

import app.net.NetworkOperation
import kotlinx.coroutines.CoroutineScope

/**
 * A step that runs before or after a request is sent.
 */
interface Middleware {
    suspend fun execute(currentOperation: NetworkOperation<*>, coroutineScope: CoroutineScope)
}

/**
 * The middleware that runs around each request, in list order.
 */
interface MiddlewareConfig {
    val beforeMiddleware: List<Middleware>
    val afterMiddleware: List<Middleware>
}
