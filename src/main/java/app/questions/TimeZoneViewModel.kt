/*
 * Loads the list of time zones and saves the one the user picks. fetchTimeZones and fetchUser each
 * run an ApiRequestTask through the app's job manager, then report to the callback from onSuccess
 * or onFailure. Each error callback gets a Runnable that reruns the same request.
 * userSelectedTimeZone starts unset and is filled from the profile by a successful fetchTimeZones
 * or by selectDefaultTimeZone. The comparison, selection and save calls read it, so one of those
 * must come first.
 */
package app.questions

import androidx.lifecycle.ViewModel
import jobs.ApiRepository
import app.net.SessionManager
import app.profile.ProfileRepository
import app.ui.ApiRequestTask
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser

class TimeZoneViewModel : ViewModel() {
    private val repository: ApiRepository = VoiceStormApp.appContext.jobManager
    private val user: DsApiUser = SessionManager.getInstance().user
    private var callback: TimeZoneCallback? = null
    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var userSelectedTimeZone: DsApiTimeZone

    interface TimeZoneCallback {
        fun showTimeZones(timeZones: List<DsApiTimeZone>)
        fun onTimeZoneSelected(timeZone: DsApiTimeZone)

        // called when a call fails
        fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)

        // called when the call that updates the user returns successfully
        fun onUserLoaded();
    }

    /**
     * Sends the current pick to the profile as the user's time zone; the retry Runnable resends
     * whatever pick is current at that time.
     */
    fun fetchUser() {
        repository.execute(object: ApiRequestTask<DsApiUser>() {
            override fun fetchResponse(): DsApiResponse<DsApiUser> {
                return ProfileRepository
                    .changeUserTimeZone(user, userSelectedTimeZone)
            }

            override fun onSuccess() {
                callback!!.onUserLoaded()
            }

            override fun onFailure() {
                callback!!.showError(response!!, Runnable {
                    fetchUser()
                })
            }
        })
    }

    fun isSameTimeZone(timeZone: DsApiTimeZone): Boolean {
        return Utilities.equalsNullSafe(timeZone.id, userSelectedTimeZone.id)
    }

    fun fetchTimeZones() {
        repository.execute(object : ApiRequestTask<DsApiTimeZones>() {
            override fun fetchResponse(): DsApiResponse<DsApiTimeZones> {
                // Uses the user's stored time zone, which must be non-null here.
                return ProfileRepository.fetchTimeZones2(user.timeZone!!)
            }

            override fun onSuccess() {
                // Each successful load resets the pick to the profile's time zone, replacing any
                // earlier selection.
                userSelectedTimeZone = ProfileRepository.timeZone
                val timeZones: List<DsApiTimeZone> = response.result!!.timeZones!!
                callback!!.showTimeZones(timeZones)
            }

            override fun onFailure() {
                callback!!.showError(response, Runnable {
                    fetchTimeZones()
                })
            }
        })
    }

    override fun onCleared() {
        callback = NoOpTimeZoneCallback()

        super.onCleared()
    }

    /**
     * Notifies only when the id differs, so picking the current zone again is silent; always
     * returns true.
     */
    fun selectTimeZone(userSelectedTimeZone: DsApiTimeZone): Boolean {
        if (!Utilities.equalsNullSafe(userSelectedTimeZone.id, this.userSelectedTimeZone.id)) {
            this.userSelectedTimeZone = userSelectedTimeZone

            callback!!.onTimeZoneSelected(userSelectedTimeZone)
        }

        return true
    }

    fun selectDefaultTimeZone() {
        userSelectedTimeZone = ProfileRepository.timeZone
    }

    /**
     * Missing means the pick is not the profile's current time zone.
     */
    fun isTimeZoneMissing(): Boolean {
        return !ProfileRepository.isCurrentTimeZone(userSelectedTimeZone)
    }

    fun setCallback(callback: TimeZoneCallback) {
        this.callback = callback
    }

    class NoOpTimeZoneCallback : TimeZoneCallback {
        override fun showTimeZones(timeZones: List<DsApiTimeZone>) {
        }

        override fun onTimeZoneSelected(timeZone: DsApiTimeZone) {
        }

        override fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        }

        override fun onUserLoaded() {

        }
    }
}
