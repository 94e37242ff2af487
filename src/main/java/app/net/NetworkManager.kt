/*
 * Runs network requests in one of two ways: queued and run one at a time on a background
 * coroutine, or run directly while blocking the caller. Constructing a NetworkManager stores it in
 * the companion's instance. Its client, config and scope become the defaults for both companion
 * functions, so a manager must exist before either is called. enqueue wraps a request in a
 * NetworkOperation and sends it into an unlimited channel, and the loop started in init drains
 * that channel in order.
 */
package app.net

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.Logger
import dsapi.middleware.MiddlewareChain
import dsapi.middleware.MiddlewareConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

class NetworkManager(
    defaultNetworkLogger: Logger,
    defaultNetworkClient: ApiClient
) {
    val logger: Logger = defaultNetworkLogger
    val client: ApiClient = defaultNetworkClient

    init {
        // Each new manager replaces the previous one as instance.
        instance = this
    }


    private val scope = MainScope()
    private val queue = Channel<NetworkOperation<*>>(Channel.UNLIMITED)
    val config: MiddlewareConfig = MiddlewareChain()

    init {
        // Queued operations are executed one after another
        scope.launch(Dispatchers.Default) {
            // The loop suspends while the channel is empty and runs until the channel is closed or
            // the scope is cancelled.
            for (operation in queue) {
                try {
                    operation.execute()
                } catch (e: CancellationException) {
                    // Rethrowing cancellation lets cancelling the scope stop the loop, instead of
                    // it being swallowed like other failures.
                    throw e
                } catch (e: Exception) {
                    // A failing operation does not stop the ones queued after it
                }
            }
        }
    }

    companion object {
        fun <R : Any> enqueue(request: NetworkRequest<R>,
                        networkClient: ApiClient = instance.client,
                        middlewareConfig: MiddlewareConfig = instance.config,
                        onComplete: ((NetworkOperation<R>) -> Unit)? = null
        ) {
            val operation = NetworkOperation(
                request = request,
                networkClient = networkClient,
                coroutineScope = instance.scope,
                config = middlewareConfig,
                onComplete = onComplete
            )
            // The send runs in its own coroutine, so enqueue returns without waiting; the channel
            // has no capacity limit, so send does not suspend.
            instance.scope.launch {
                instance.queue.send(operation)
            }
        }

        // Runs the request on the calling thread, blocking until it is done
        fun <R : Any> executeRequest(
            request: NetworkRequest<R>,
            networkClient: ApiClient = instance.client,
            config: MiddlewareConfig? = instance.config
        ): DsApiResponse<R> {
            val operation = NetworkOperation(
                request = request,
                networkClient = networkClient,
                coroutineScope = instance.scope,
                config = config,
                onComplete = null
            )
            // Exceptions from execute propagate to the caller, so the return below is reached only
            // on success.
            runBlocking { operation.execute() }
            return operation.response
        }

        /**
         * Reading instance before any NetworkManager is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: NetworkManager
    }
}
