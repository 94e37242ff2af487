package analytics

import com.garlevio.android.voicestorm.analytics.AnalyticsEvent

/**
 * A destination of analytics events that EventDispatcher manages: set up once when registered,
 * then given every event and every timer tick.
 */
interface ManagedProvider {
    fun init()
    fun onEvent(event: AnalyticsEvent)
    fun onTick(tickA: Long, tickB: Long)
}

/**
 * Where EventDispatcher's events and ticks go.
 */
interface EventSink {
    fun onEvent(event: AnalyticsEvent)
    fun onTick(tickA: Long, tickB: Long)
}

/**
 * A provider that tracks each event and learns who the member is; init and onEvent hand over to
 * initialize and trackEvent.
 */
interface AnalyticsProvider : ManagedProvider {
    fun trackEvent(event: AnalyticsEvent)

    fun initialize() {}

    fun identify(accountId: Long, userId: Long) {}

    fun setUserId(userId: Long, customerId: Long) {}

    override fun init() = initialize()

    override fun onEvent(event: AnalyticsEvent) = trackEvent(event)

    override fun onTick(tickA: Long, tickB: Long) {}
}
