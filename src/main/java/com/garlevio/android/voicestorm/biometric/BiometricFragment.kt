/*
 * Runs a BiometricPrompt bound to a crypto object from BiometricHelper and finishes the host
 * activity once the outcome is known. onCreate builds the crypto object and finishes the activity
 * if there is none. onCreateView builds the callback, the prompt on the main executor and its
 * prompt info, and fills the welcome banner. Authentication starts from onViewCreated and
 * onResume. Success sets RESULT_OK before finishing, while an error other than cancel or a second
 * failed attempt finishes with the activity's default result. Every finish is posted through the
 * title view, so several outcomes in a row lead to a single pending finish.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import analytics.EventDispatcher
import app.auth.DsApiHelper
import app.binding.LoginBiometricBinding
import app.net.SessionManager
import biometrics.BiometricHelper
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.analytics.ErrorBiometricAuth
import com.garlevio.enterprise.iamvz.R
import java.util.concurrent.Executor

class BiometricFragment : HelperFragment() {
    /**
     * Set in onAttach, which runs before onCreate, so onCreate and onCreateView can use it.
     */
    private lateinit var mContext: Context
    private lateinit var biometricHelper: BiometricHelper
    /**
     * Stays null when no crypto object could be made; both authenticate calls then skip, so no
     * prompt is ever shown.
     */
    private var cryptoObject: BiometricPrompt.CryptoObject? = null
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var binding: LoginBiometricBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        biometricHelper = BiometricHelper.getInstance(mContext)
        cryptoObject = biometricHelper.createCryptoObject()
        // Finishing does not stop the rest of this fragment's lifecycle; the null checks before
        // authenticate keep the prompt from appearing.
        if (cryptoObject == null) {
            Log.w("BiometricFragment", "onCreate: no CryptoPbject")
            // fragment no longer has what's needed to make this work
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginBiometricBinding.inflate(layoutInflater, container, false)
        executor = ContextCompat.getMainExecutor(mContext)
        val biometricAuthenticationCallback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Log.i(fragmentTag, "Biometric authentication error encountered: $errorCode - $errString")
                    // A cancel does not finish the screen, but the analytics event below is still
                    // sent for every error, including cancel; the negative button reports a
                    // different error code and so does finish.
                    if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                        repostCallback(finishRunnable)
                    }
                    EventDispatcher.onEvent(ErrorBiometricAuth(errString.toString()))
                }
                // Starts at 1 and is post-incremented: the first failure compares 1 >= 2 (false)
                // and becomes 2, and the second compares 2 >= 2 (true) and finishes.
                private var failedAttempts = 1
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    if (failedAttempts++ >= 2) {
                        repostCallback(finishRunnable)
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // The result is set before the finish is posted, so the activity returns
                    // RESULT_OK instead of its default cancel.
                    activity?.setResult(Activity.RESULT_OK)
                    repostCallback(finishRunnable)
                }

            }
        biometricPrompt = BiometricPrompt(this, executor, biometricAuthenticationCallback)
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_auth_prompt_title, userSession.currentUser.displayName))
            .setDescription(getString(R.string.biometric_auth_prompt_description))
            .setNegativeButtonText(getString(R.string.biometric_auth_prompt_cancel))
            .setConfirmationRequired(true)
            .build()
        bindWelcomeBanner()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Called here and in onViewCreated, so the prompt is requested again each time the
        // fragment resumes, for example after returning from another app.
        cryptoObject?.let { biometricPrompt.authenticate(promptInfo, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cryptoObject?.let { biometricPrompt.authenticate(promptInfo, it) }
    }

    private fun bindWelcomeBanner() {
        setWelcomeTitle()
        setLogoUrl()
    }

    private fun setWelcomeTitle() {
        binding.communityTitle.text = getString(R.string.login_community_welcome_banner, userSession.currentUser.displayName)
    }

    private fun setLogoUrl() {
        val logoUrl = DsApiHelper.getCurrentLogoUrl()
        val avatarView = binding.communityLogo
        avatarView.setLogoUrl(logoUrl)
    }

    /**
     * Removing before posting means at most one copy of the runnable is queued; a zero delay runs
     * it on a later pass of the main loop rather than inside the prompt callback.
     */
    private fun repostCallback(runnable: Runnable) {
        binding.communityTitle.removeCallbacks(runnable)
        binding.communityTitle.postDelayed(runnable, 0L)
    }

    /**
     * A single instance is kept so that removeCallbacks in repostCallback matches the runnable
     * posted earlier.
     */
    private val finishRunnable = Runnable { finishActivity() }

    private fun finishActivity() {
        activity?.finish()
    }

    companion object {
        @JvmField
        val fragmentTag = BiometricFragment::class.java.name + "FRAGMENT_TAG"
        /**
         * Held in the companion, so every instance shares it; the prompt title and the welcome
         * banner both read its current user's display name.
         */
        private val userSession: SessionManager = SessionManager.getInstance()
    }
}
