/*
 * Registers this device's Firebase push token with the backend and unregisters it. `register`
 * fetches the token asynchronously. It compares the token with the one stored by `DsApiPersister`
 * and, when needed, submits a background registration job whose result is saved as the sync flag
 * and reported through `EventDispatcher`. The shared `registering` flag makes `register` decline
 * while a job's request is in flight. `syncDevice` runs on a worker thread and sends an unregister
 * request for the stored token.
 */
package app.push

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.WorkerThread
import app.auth.DsApiHelper
import app.auth.DsApiPersister
import app.config.AppConfig
import app.net.ApiLogger
import app.net.DsApiRequests.registerMobileDevice
import app.net.DsApiRequests.unregisterMobileDevice
import app.ui.ApiRequestTask
import app.util.ErrorMessages
import analytics.EventDispatcher
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.FirebaseTokenRegistration
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.google.firebase.messaging.FirebaseMessaging

object FcmRegistrar {
    private val TAG: String = FcmRegistrar::class.java.name
    /**
     * Set when a submitted job starts its request and cleared in that job's `postResult`. It is
     * not set while the token fetch itself is pending.
     */
    private var registering = false

    @JvmStatic
    fun register(context: Context, tokenCallback: ((Boolean) -> Unit)? = null): Boolean {
        if (registering) {
            return false
        }
        if (TextUtils.isEmpty(AppConfig.getClientId())) {
            Log.e(TAG, "no FcmSenderId")
            return false
        }
        if (!DsApiHelper.getInstance(context).hasPersistentSession()) {
            return false
        }
        // Stays true unless a new, different token is stored below. Only then is registration
        // forced regardless of stored state.
        var checkRegistration = true
        var registrationToken = ""
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            try {
                if (task.isSuccessful) {
                    registrationToken = task.result
                    if (TextUtils.isEmpty(registrationToken)) {
                        // Fall back to the token stored earlier
                        registrationToken = DsApiPersister.getFcmRegistrationToken(context)
                        if (TextUtils.isEmpty(registrationToken)) Log.e(TAG, "no registration token")
                    } else {
                        // A changed token is saved and sync is marked disabled before the request,
                        // so a failed request leaves sync off.
                        if (registrationToken != DsApiPersister.getFcmRegistrationToken(context)) {
                            DsApiPersister.setFcmRegistrationToken(context, registrationToken)
                            DsApiPersister.setSyncEnabled(context, false)
                            checkRegistration = false
                        }
                    }
                    // When the token is unchanged and the stored preference is on, no request is
                    // sent and the callback reports false.
                    if (checkRegistration && DsApiPersister.isPref119Enabled(context)) {
                        Log.i(TAG, "already registered for current account")
                        tokenCallback?.invoke(false)
                        return@addOnCompleteListener
                    }
                    // The job reads the token back from `DsApiPersister`, which at this point
                    // holds either the fresh token or the stored fallback.
                    VoiceStormApp.appContext.jobManager.submit(object : ApiRequestTask<DsApiSuccess>(context) {
                        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
                            registering = true
                            return registerMobileDevice(
                                DsApiEnums.MobileDeviceTypeEnum.Android,
                                DsApiPersister.getFcmRegistrationToken(context),
                                context.packageName
                            ).also { ApiLogger.logResponse(TAG, "postPrivateMobileDevice", it) }
                        }

                        // Persists the request's outcome as the sync flag, then logs an analytics
                        // event carrying the response error or an empty string.
                        override fun postResult(success: Boolean) {
                            super.postResult(success)
                            registering = false
                            DsApiPersister.setSyncEnabled(context, success)
                            Log.i(TAG, "registration API succeeded ? " + success)
                            EventDispatcher.onEvent(
                                FirebaseTokenRegistration(
                                    success,
                                    ErrorMessages.orDefault(
                                        response?.error,
                                        ""
                                    )
                                )
                            )
                            tokenCallback?.invoke(success)
                        }

                        // Left empty because all result handling happens in `postResult`.
                        override fun onSuccess() {}
                        override fun onFailure() {}
                    })
                } else {
                    // A failed token fetch reports false without sending an analytics event.
                    tokenCallback?.invoke(false)
                }
            } catch (e: Exception) {
                // Any exception thrown in the listener is reported as a failed registration event
                // and a false callback.
                e.printStackTrace()
                EventDispatcher
                    .onEvent(FirebaseTokenRegistration(false, e.message))
                tokenCallback?.invoke(false)
            }
        }
        return true
    }

    @JvmStatic
    @WorkerThread
    @Synchronized
    fun syncDevice(context: Context): DsApiResponse<DsApiSuccess>? {
        // Without a stored token there is nothing to unregister, so null is returned instead of a
        // response.
        val token = DsApiPersister.getFcmRegistrationToken(context)
        if (TextUtils.isEmpty(token)) {
            return null
        }
        // Synchronized on the object, so concurrent calls run one at a time. The request is
        // blocking, hence the worker-thread requirement.
        return unregisterMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, token, context.packageName)
    }
}
