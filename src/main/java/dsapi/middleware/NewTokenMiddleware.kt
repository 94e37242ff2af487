package dsapi.middleware

import app.api.LoginApi
import app.auth.DsApiPersister
import app.net.AppConfig
import app.net.LogPrinter
import app.net.NetworkManager
import app.net.NetworkOperation
import app.net.ResponseUtils
import app.net.SessionManager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.Logger
import com.garlevio.dsapi.v1.type.DsApiEnums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NewTokenMiddleware : Middleware {

    /**
     * Set while execute runs, so an overlapping call returns without starting a second token
     * request.
     */
    private var running = false
    private val logger = Logger("Middleware", Logger.LogLevel.DEBUG, LogPrinter())

    /**
     * Read on every call, so a settings change applies from the next request.
     */
    private val isRollingSessionExpiryEnabled: Boolean
        get() = AppConfig
            .getInstance()
            .getSettings()
            .enableRollingSessionExpiry

    override suspend fun execute(
        currentOperation: NetworkOperation<*>,
        coroutineScope: CoroutineScope,
    ) {
        logger.debug { "executeMiddleware: isRunning=$running" }
        // Returns before the try, so the overlapping call leaves the flag to the call that set it.
        if (running) {
            return
        }
        // Exceptions are logged rather than thrown, so a failure here does not block the
        // operation.
        try {
            if (!isRollingSessionExpiryEnabled) {
                return
            }
            running = true
            // Without a stored access token there is no session to extend or renew.
            val accessSettings = DsApiPersister.getAccessSettings(VoiceStormApp.appContext)
            val currentAccessToken = accessSettings.accessToken ?: return
            // The answer belongs to the stored account whose token this is, so it is saved for that one.
            val sphereId = DsApiPersister.getSphereId(VoiceStormApp.appContext)
            SessionManager.getInstance().extendSession()
            // Only the hash is logged, which keeps the token text out of the log.
            logger.debug { "executeMiddleware: currentAccessToken=" + currentAccessToken.hashCode() }
            // request a new long-lived token in the background and store it
            coroutineScope.launch(Dispatchers.IO) {
                val longTokenRequest = LoginApi.getLongToken(DsApiEnums.UserActivitySourceEnum.Android)
                val longTokenResponse = NetworkManager.executeRequest(longTokenRequest, config = null)
                if (ResponseUtils.isSuccessful(longTokenResponse)) {
                    // Token and expiration are stored as a pair. If either is missing, neither is
                    // saved.
                    val newToken = longTokenResponse.result?.token ?: return@launch
                    val expirationDate = longTokenResponse.result?.expiration ?: return@launch
                    logger.debug { "executeMiddleware: newToken=${newToken.hashCode()}; expirationDate=$expirationDate; " }
                    // The session holds another token when a sign-in is being checked or the member
                    // changed before the answer came (a switch, an added account, a sign-out); the
                    // answer is dropped then, as saving it would select its account again.
                    if (SessionManager.getInstance().getAccessToken() != currentAccessToken) return@launch
                    SessionManager.getInstance().setAccessToken(newToken)
                    SessionManager.getInstance().setExpiration(expirationDate)
                    val appConfig = AppConfig.getInstance()
                    // The in-memory session is updated either way. Writing to disk needs
                    // persistent authentication.
                    if (appConfig.getSettings().usePersistentAuthentication) {
                        DsApiPersister.saveAccount(
                            VoiceStormApp.appContext,
                            newToken,
                            expirationDate,
                            accessSettings.userId.toLong(),
                            sphereId
                        )
                    }
                }
            }
        } catch (e: Exception) {
            logger.error { "executeMiddleware: ${e.message}" }
        } finally {
            running = false
        }
    }
}
