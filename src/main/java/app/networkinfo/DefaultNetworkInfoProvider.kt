package app.networkinfo

import android.content.Context
import model.NetworkInfo

/**
 * A no-op implementation of [NetworkInfoProvider] that always reports
 * an empty [NetworkInfo].
 */
internal class DefaultNetworkInfoProvider: NetworkInfoProvider {
    override fun register(context: Context) {
        // no-op
    }

    override fun unregister(context: Context) {
        // no-op
    }

    override fun getNetworkInfo(): NetworkInfo {
        // Returns a new empty instance on every call; nothing is cached or observed.
        return NetworkInfo()
    }
}
