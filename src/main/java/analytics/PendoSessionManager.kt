package analytics

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.AnalyticsEvent
import com.garlevio.android.voicestorm.analytics.Logout
import com.garlevio.dsapi.v1.Logger
import app.net.AppConfig
import sdk.pendo.io.Pendo

/**
 * Manages the Pendo session lifecycle. Of all events, it acts only on Logout.
 */
object PendoSessionManager : AnalyticsProvider {

    private val pendoApiKey =
        "YOUR_PENDO_APP_KEY"
    private val logger = Logger(defaultTag = PendoSessionManager::class.simpleName ?: "PendoAnalyticsProvider")
    private var currentSessionKey: String? = null
    private var currentUserId: String? = null
    /**
     * Never reset to false, so Pendo.setup runs at most once per process.
     */
    private var pendoSetup = false

    /**
     * Ends a pendo session.
     */
    private fun endSession() {
        logger.debug { "Ending session for ${sdk.pendo.io.Pendo.getVisitorId()}" }
        sdk.pendo.io.Pendo.endSession()
        currentSessionKey = null
        currentUserId = null
    }

    /**
     * Runs [sdk.pendo.io.Pendo.setup] if [pendoSetup] is false and Pendo is enabled, and returns the new value.
     */
    private fun setupPendo(): Boolean {
        if (!pendoSetup && isPendoEnabled) {
            logger.debug { "Setting up Pendo." }
            val options = sdk.pendo.io.Pendo.PendoOptions.Builder().build()
            sdk.pendo.io.Pendo.setup(VoiceStormApp.appContext, pendoApiKey, options, null)
            pendoSetup = true
        } else {
            logger.debug { "Pendo is already setup." }
        }

        return pendoSetup
    }

    /**
     * Starts a session given [sessionKey] and [userId].
     */
    private fun startSession(sessionKey: String, userId: String) {
        logger.debug { "Starting session for $sessionKey" }
        sdk.pendo.io.Pendo.startSession(sessionKey, userId, null, null)
        currentSessionKey = sessionKey
        currentUserId = userId
    }

    /**
     * Identifies a user to Pendo for tracking user activity.
     * Uses the combination of userId and accountId as a unique session key.
     *
     * @param accountId The ID of the account the user belongs to
     * @param userId The ID of the user
     */
    override fun identify(accountId: Long, userId: Long) {
        // Turning Pendo off ends the session on the next identify, even if no session was started.
        if (!isPendoEnabled) {
            logger.debug { "Pendo is disabled." }
            endSession()
            return
        }

        if (!setupPendo()){
            return
        }

        val newUserId = userId.toString()
        // For example, userId 42 with accountId 7 gives the key "42-7".
        val newSessionKey = "${userId}-${accountId}"

        // Only start a new session if the user or account has changed
        if (newSessionKey == currentSessionKey && newUserId == currentUserId) {
            logger.debug { "Session already started for $newSessionKey" }
            return
        }

        startSession(newSessionKey, newUserId)
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // End the session when a logout occurs.
        if (event is Logout) {
            logger.debug { "Logout event sent." }
            endSession()
        }
    }

    override fun initialize() {
        // No initialization needed
    }

    val isPendoEnabled: Boolean
        get() = AppConfig.getInstance().settings.enablePendo
}
