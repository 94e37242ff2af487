/*
 * Connects the Datadog SDK to the app's analytics providers, gated by a remote settings flag.
 * Tracking consent is stored through ApiPersister, and any change is sent to the SDK before it is
 * persisted. Initialization reads that stored consent and runs from onTick; onEvent and init do
 * nothing. A weak companion reference exposes the most recently constructed instance.
 */
package analytics

import android.content.Context
import app.auth.DsApiPersister as ApiPersister
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import app.net.AppConfig
import com.garlevio.android.voicestorm.analytics.AnalyticsEvent
import java.lang.ref.WeakReference

class DataDogProvider(private val context: Context) : ManagedProvider {

    private val apiKey = "<API_KEY>"
    private val clientToken = "<CLIENT_TOKEN>"
    private val appName = "I am Acme"
    private val variant = "customAcme"

    init {
        // The companion points at the newest instance without keeping it alive, so earlier
        // instances can no longer be reached through it.
        currentInstance = WeakReference(this)
    }

    private fun initDataDog() {
        val datadogConfig = Configuration.Builder(
            true,
            true,
            true,
            true
        )
            .build()

        val config = Credentials(apiKey, appName, variant, clientToken)
        // Passes the consent read from ApiPersister, so the SDK starts with the stored choice.
        Datadog.initialize(context, config, datadogConfig, consent)

        Datadog.setTrackingConsent(consent)
        val options = RumMonitor.Builder()
            .build()

        // Registers a monitor only if none is registered yet, so a repeated initialization keeps
        // the first one.
        GlobalRum.registerIfAbsent(options)
    }

    fun needsConsentDialog(): Boolean {
        val contextId = "datadog_user-consent_dialog_id"
        return !ApiPersister.tryMarkShown(context, contextId)
    }

    override fun onTick(tickA: Long, tickB: Long) {
        // Tick values are ignored, and every tick while the flag is on reruns the whole
        // initialization.
        if (isEnabled)
            initDataDog()
    }

    override fun onEvent(event: AnalyticsEvent) {

    }

    override fun init() {}

    val isEnabled: Boolean
        get() = AppConfig.getInstance().settings.enableDataDogForMobile


    /**
     * Reads always come from ApiPersister; a set passes the value to Datadog.setTrackingConsent, then persists it.
     */
    var consent: TrackingConsent
        get() = ApiPersister.getStatus(context)
        set(value) {
            Datadog.setTrackingConsent(value)
            ApiPersister.setStatus(context, value)
        }

    fun setConsentFromFlag(flag: Boolean?) {
        // Null maps to PENDING, true to GRANTED and false to NOT_GRANTED, and the setter then
        // updates Datadog and storage.
        consent = if (flag == true) TrackingConsent.GRANTED else if (flag == false) TrackingConsent.NOT_GRANTED else TrackingConsent.PENDING
    }

    companion object {
        private var currentInstance: WeakReference<DataDogProvider>? = null
        /**
         * Returns the WeakReference itself, which is null before any instance exists, so callers
         * must also handle a cleared reference.
         */
        val instance get() = currentInstance
    }
}
