package app.net

import com.garlevio.dsapi.v1.DsApiResponse

/**
 * Sends a request and gives back its response; never throws.
 */
interface ApiClient {
    fun <R : Any> execute(request: NetworkRequest<R>): DsApiResponse<R>
}
