package analytics

import android.content.Context
import auth.ApiPersister
import app.net.AppConfig
import com.garlevio.android.voicestorm.analytics.AnalyticsEvent
import java.lang.ref.WeakReference

class DataDogProvider(private val context: Context) : ManagedProvider {

    private val apiKey = "<API_KEY>"
    private val clientToken = "<CLIENT_TOKEN>"
    private val appName = "I am Acme"
    private val variant = "customAcme"

    init {
        // Each construction replaces instance; being weak, it lets the provider be collected,
        // after which the reference yields null.
        currentInstance = WeakReference(this)
    }

    private fun initDataDog() {
        val datadogConfig = s0.b_2.a_2(
            true,
            true,
            true,
            true
        )
            .a()

        val config = s0.c_2(apiKey, appName, variant, clientToken)
        r0.c_2.e(context, config, datadogConfig, consent)

        r0.c_2.o(consent)
        val options = a2.f_2.a_2()
            .a()

        a2.b_2.g(options)
    }

    fun needsConsentDialog(): Boolean {
        val contextId = "datadog_user-consent_dialog_id"
        return !ApiPersister.tryMarkShown(context, contextId)
    }

    override fun onTick(tickA: Long, tickB: Long) {
        // isEnabled rereads AppConfig on every call, and initDataDog runs again on every tick
        // while it holds.
        if (isEnabled)
            initDataDog()
    }

    override fun onEvent(event: AnalyticsEvent) {

    }

    override fun init() {}

    val isEnabled: Boolean
        get() = AppConfig.current().settings.enableDataDogForMobile


    /**
     * Reads always come from ApiPersister; a set passes the value to r0.c_2.o, then persists it.
     */
    var consent: z1.a_2
        get() = ApiPersister.getDataDogConsent(context)
        set(value) {
            r0.c_2.o(value)
            ApiPersister.setStatus(context, value)
        }

    fun setConsentFromFlag(flag: Boolean?) {
        // Only true grants consent; null leaves it PENDING.
        consent = if (flag == true) z1.a_2.GRANTED else if (flag == false) z1.a_2.NOT_GRANTED else z1.a_2.PENDING
    }

    companion object {
        private var currentInstance: WeakReference<DataDogProvider>? = null
        val instance get() = currentInstance
    }
}
