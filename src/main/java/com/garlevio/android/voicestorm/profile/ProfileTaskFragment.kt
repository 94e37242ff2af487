/*
 * Runs user-profile network work off the main thread and hands each result back to the host
 * activity through runOrQueue. Loading a user enqueues an ApiRequestTask. Saving or refreshing the
 * user goes through UserPostTask, which can save a given user, then re-fetches the current user
 * and, if asked, the provider list. It packs those responses into a UserUpdateResult and posts
 * their handling to the UI handler, which updates SessionManager and AppConfig. Image upload
 * decodes the Uri with Glide on an AsyncTask, then compresses the bitmap and uploads it; obtain
 * supplies the shared retained instance.
 */
package com.garlevio.android.voicestorm.profile

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.annotation.NonNull
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import app.ui.ApiRequestTask
import handler.UiHandlerProvider
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import app.profile.UserUpdateResult
import app.task.BackgroundTask
import app.util.Utilities
import app.net.ApiLogger
import app.net.DsApiRequests as ApiService
import app.net.AppConfig
import app.net.SessionManager
import app.auth.DsApiHelper
import app.auth.DsApiPersister
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * Retained, headless fragment that holds the background jobs; its inner task and the image
 * callback reach activity and runOrQueue through it.
 */
class ProfileTaskFragment : TaskFragment() {
    /**
     * Both onSuccess and onFailure pass the same response to the callback, so the callback must
     * check success itself; nothing is delivered while the fragment has no activity.
     */
    fun loadUser(
        id: Long,
        callback: Callback
    ) {
        VoiceStormApp.appContext.jobManager.enqueue(object : ApiRequestTask<DsApiUser>() {
            override fun fetchResponse(): DsApiResponse<DsApiUser> {
                val userResponse = ApiService.getUserWithIncludes(id, 3)
                ApiLogger.logResponse("ProfileTaskFragment", "getUser", userResponse)
                return userResponse
            }
            override fun onSuccess() {
                runOrQueue {
                    activity?.let { activity -> callback.invoke(activity, response) }
                }
            }
            override fun onFailure() {
                runOrQueue {
                    activity?.let { activity -> callback.invoke(activity, response) }
                }
            }
        })
    }

    /**
     * Saves the user, then reloads the current user; with fetchProviders true it also reloads the
     * provider list into AppConfig. Here refreshSession is always false.
     */
    fun postUser(
        user: DsApiUser,
        fetchProviders: Boolean,
        callback: Callback?,
    ) {
        VoiceStormApp.appContext.jobManager.enqueue(
            UserPostTask(
                callback,
                user,
                fetchProviders,
                false
            )
        )
    }

    /**
     * Re-saves the session's current user as it is, without reloading providers.
     */
    fun postCurrentUser(callback: Callback?) {
        VoiceStormApp.appContext.jobManager.enqueue(
            UserPostTask(
                callback,
                SessionManager.getInstance().currentUser,
                false,
                false
            )
        )
    }

    /**
     * A null user makes UserPostTask skip the save, so only the current user is fetched and stored
     * in SessionManager.
     */
    fun refreshCurrentUser(callback: Callback?) {
        VoiceStormApp.appContext.jobManager.enqueue(
            UserPostTask(
                callback,
                null,
                false,
                false
            )
        )
    }

    @SuppressLint("StaticFieldLeak")
    fun uploadProfileImage(context: Context, imageUri: Uri, callback: Callback) {
        // The user id is read when the call is made, before runOrQueue, so a later session change
        // does not alter which user the image goes to.
        val userId = DsApiHelper.getInstance(context).sessionManager.userId
        runOrQueue {
            loadAndUploadImage(
                context, imageUri, userId, this@ProfileTaskFragment, callback
            )
        }
    }

    fun updatePrimaryLanguage(primaryLanguage: String, callback: Callback?) {
        // The copy keeps the session user unchanged until the server confirms; the session is
        // replaced only by the user re-fetched in handleResponse.
        val userCopy = Utilities.deepCopy(SessionManager.getInstance().currentUser)
        userCopy.primaryLanguage = primaryLanguage
        postUser(userCopy, true, callback)
    }

    /**
     * bitmap is null when Glide failed to decode; response then holds the Glide error instead of
     * an upload result.
     */
    private class ImageResult internal constructor(
        val bitmap: Bitmap?,
        val response: DsApiResponse<DsApiSuccess>?
    )

    /**
     * refreshSession only has an effect when fetchProviders is false and the current-user fetch
     * succeeded.
     */
    private inner class UserPostTask internal constructor(
        private val callback: Callback?,
        private val user: DsApiUser?,
        private val fetchProviders: Boolean,
        private val refreshSession: Boolean
    ) : BackgroundTask() {
        /**
         * Written in execute on the worker thread and read in finishPost; posting finishPost after
         * the assignment orders that read after the write.
         */
        private lateinit var profileResponse: UserUpdateResult

        override fun execute() {
            // Null when no user was given; a skipped save is treated like a successful one below.
            val userResponse = user?.let { saveUser(it) }
            var currentUserResponse: DsApiResponse<DsApiUser>? = null
            var providersResponse: DsApiResponse<DsApiProviders>? = null
            // A failed save stops the chain: both other responses stay null, and handleResponse
            // reports the save error instead.
            if (userResponse == null || ApiLogger.isSuccess(userResponse)) {
                currentUserResponse = ApiService.getCurrentUser(3)
                ApiLogger.logResponse(
                    "PostCurrentUserTask",
                    "getUser",
                    currentUserResponse
                )
                // Providers are fetched only after the current user loaded, so a failed user fetch
                // leaves providersResponse null.
                if (ApiLogger.isSuccess(currentUserResponse) && fetchProviders) {
                    providersResponse = ApiService.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    ApiLogger.logResponse(
                        "PostCurrentUserTask",
                        "getProviders",
                        providersResponse
                    )
                }
            }
            profileResponse = UserUpdateResult(userResponse, currentUserResponse, providersResponse)
            // Hands the results to the UI handler, because handleResponse is marked @UiThread and
            // writes session and config state.
            UiHandlerProvider.getInstance().post(Runnable { finishPost() })
        }

        private fun finishPost() {
            handleResponse(profileResponse)
        }

        @UiThread
        private fun handleResponse(responses: UserUpdateResult) {
            val userResponse = responses.userResponse
            if (userResponse == null || ApiLogger.isSuccess(userResponse)) {
                val profileResponse = responses.profileResponse
                val providersResponse = responses.providersResponse
                val appConfig = AppConfig.getInstance()
                if (ApiLogger.isSuccess(profileResponse)) {
                    val ds = SessionManager.getInstance()
                    val profile = profileResponse?.result
                    // The session user becomes the server's copy, not the object that was sent.
                    ds.setUser(profile)
                    if (fetchProviders) {
                        if (ApiLogger.isSuccess(providersResponse)) {
                            val providers = providersResponse?.result?.providers
                            appConfig.setProviders(providers!!)
                        } else {
                            // A failed provider fetch clears the provider map and marks the
                            // profile response failed with the providers error. The callback then
                            // sees a failure even though the user was saved.
                            appConfig.setProviders(emptyMap())
                            profileResponse?.success = false
                            profileResponse?.error = providersResponse?.error
                        }
                    } else if (refreshSession) {
                        // The note is written first and then read back for saveImage, so these two
                        // calls must stay in this order.
                        VoiceStormApp.appContext.jobManager.enqueue(object : BackgroundTask() {
                            override fun execute() {
                                val fragment = this@ProfileTaskFragment
                                DsApiPersister.setNote(fragment.requireContext(), DsApiHelper.getCurrentLogoUrl())
                                DsApiPersister.saveImage(
                                    fragment.requireContext(),
                                    DsApiPersister.getNote(fragment.requireContext())
                                )
                            }
                        })
                    }
                } else {
                    // Reached when the current-user fetch failed; any stored providers are
                    // cleared.
                    appConfig.setProviders(emptyMap())
                }

                // The callback gets the profile response, which may have been marked failed above,
                // not the save response.
                if (callback != null) {
                    runOrQueue {
                        notifyProfileResponse(this, profileResponse)
                    }
                }
            } else {
                // Save failed: the session and AppConfig are left untouched, and the callback gets
                // the save error.
                if (callback != null) {
                    runOrQueue {
                        notifyUserResponse(this, userResponse)
                    }
                }
            }
        }

        /**
         * Skips the call when the fragment has no activity or the task has no callback.
         */
        private fun notifyUserResponse(
            task: UserPostTask,
            response: DsApiResponse<*>?
        ) {
            activity?.let { activity ->
                task.callback?.invoke(activity, response)
            }
        }

        /**
         * Same delivery path as notifyUserResponse, used for the current-user response.
         */
        private fun notifyProfileResponse(
            task: UserPostTask,
            response: DsApiResponse<*>?
        ) {
            activity?.let { activity ->
                task.callback?.invoke(activity, response)
            }
        }
    }

    companion object {
        /**
         * Tag under which obtain looks up and registers the single instance.
         */
        val fragmentTag = ProfileTaskFragment::class.java.name + ".FRAGMENT_TAG"

        private fun loadAndUploadImage(
            context: Context,
            imageUri: Uri,
            id: Long,
            fragment: ProfileTaskFragment,
            callback: Callback,
        ) {
            // Runs on the shared thread pool rather than AsyncTask's default serial executor, so
            // it does not wait behind other AsyncTasks.
            object : AsyncTask<Void?, Void?, ImageResult>() {
                override fun doInBackground(vararg params: Void?): ImageResult {
                    // submit() with no size loads the image at its original size, and get() blocks
                    // this worker thread until decoding finishes.
                    val uploadImage: Bitmap = try {
                        Glide.with(context)
                            .asBitmap()
                            .load(imageUri)
                            .submit()
                            .get()
                    } catch (e: InterruptedException) {
                        // A Glide failure still reaches the callback, as a null bitmap with an
                        // error response; no upload is tried.
                        return ImageResult(
                            null,
                            DsApiResponse<DsApiSuccess>(DsApiError("Glide-exception"), e)
                        )
                    } catch (e: ExecutionException) {
                        return ImageResult(
                            null,
                            DsApiResponse<DsApiSuccess>(DsApiError("Glide-exception"), e)
                        )
                    }

                    return ImageResult(uploadImage, compressAndUpload(id, uploadImage))
                }

                override fun onPostExecute(imageResponses: ImageResult) {
                    // onPostExecute runs on the main thread; the callback gets both the decoded
                    // bitmap and the upload response.
                    fragment.runOrQueue {
                        fragment.activity?.let {
                            callback.invoke(it, imageResponses.bitmap, imageResponses.response)
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        private fun compressAndUpload(
            id: Long, bitmap: Bitmap?,
        ): DsApiResponse<DsApiSuccess>? {
            // The caller passes a non-null bitmap, so in that path an upload or error response is
            // always returned.
            if (bitmap == null) {
                return null
            }
            val baos = ByteArrayOutputStream()
            // JPEG at quality 80; a failed compression returns an error response without making
            // any network call.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)) {
                return DsApiResponse(DsApiError("bitmap-compress-error"))
            }

            val imageBytes = baos.toByteArray()
            // An empty byte array is reported as an error rather than uploaded.
            if (imageBytes == null || 0 >= imageBytes.size) {
                return DsApiResponse(DsApiError("no-bitmap-error"))
            }

            val res = ApiService.uploadUserAvatar(
                id, imageBytes,
                "image/jpeg"
            )
            ApiLogger.logResponse("ProfileTaskFragment", "putUserProfileImage", res)
            return res
        }

        @WorkerThread
        fun saveUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            return ApiService.updateUserProfile(
                user.id,
                user.address,
                user.affiliations,
                user.apiInfo,
                user.birthday,
                user.divisions,
                user.email,
                user.externalApiUserId,
                user.firstName,
                user.gender,
                user.languages,
                user.lastName,
                user.location,
                user.managerUserId,
                user.phoneNumber,
                user.primaryLanguage?.lowercase(Locale.getDefault()),
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            ).also {
                ApiLogger.logResponse(
                    "ProfileTaskFragment",
                    "postUser",
                    it
                )
            }
        }

        @NonNull
        fun obtain(fm: FragmentManager): ProfileTaskFragment {
            var frag = fm.findFragmentByTag(fragmentTag) as ProfileTaskFragment?
            if (frag == null) {
                frag = ProfileTaskFragment()
                frag.retainInstance = true
                fm.beginTransaction().add(frag, fragmentTag).commitAllowingStateLoss()
            }
            return frag
        }
    }
}
