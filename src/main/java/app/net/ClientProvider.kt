/*
 * Lazily derives one tagged logger from NetworkManager's logger on first getClient call, then
 * reuses it.
 */
package app.net

import com.garlevio.dsapi.v1.Logger

private val clientHolder: Lazy<Logger> = lazy {
    NetworkManager.instance.logger.withTag("DefaultNetworkClient")
}

fun getClient(): Logger {
    return loadClient()
}

private fun loadClient(): Logger {
    return clientHolder.value
}
