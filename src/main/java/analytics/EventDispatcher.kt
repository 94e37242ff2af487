/*
 * Sends each tick and analytics event to every registered provider, in the set's iteration order.
 */
package analytics

import com.garlevio.android.voicestorm.analytics.AnalyticsEvent

object EventDispatcher : EventSink {

    private val providers = mutableSetOf<ManagedProvider>()

    override fun onTick(tickA: Long, tickB: Long) {
        for (provider in providers)
            provider.onTick(tickA, tickB)
    }

    override fun onEvent(event: AnalyticsEvent) {
        for (provider in providers)
            provider.onEvent(event)
    }

    fun register(vararg providers: ManagedProvider) {
        for (provider in providers) {
            this.providers.add(provider)
            // init runs even when the provider was already in the set, so registering it again
            // initializes it again.
            provider.init()
        }
    }
}
