/*
 * Runs the terms-acceptance flow in one activity with two fragments. The gate fragment loads the
 * terms through LegalViewModel and shows them. Its accept and decline buttons send the answer
 * through the activity's postCompliance. Accepting with a successful response sets RESULT_OK and
 * finishes. Declining swaps in the decline fragment on the back stack, and backToTerms pops back
 * to the gate from there.
 */
package com.garlevio.android.voicestorm

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.binding.MucDeclineBinding
import app.binding.MucGateBinding
import app.net.ApiLogger
import app.net.DsApiRequests
import app.task.BackgroundTask
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.enterprise.iamvz.R
import viewmodel.LegalViewModel

/**
 * The compliance gate: the member reads the community's terms of use and accepts them
 * (POST login/compliance) before the app goes on. Returns RESULT_OK once accepted; back or a
 * decline leave RESULT_CANCELED.
 */
class MUCActivity : HelperActivity() {

    override fun getTitleResId(): Int = R.string.title_activity_muc

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        // This is set first, so leaving by any route other than a successful accept reports
        // cancelled.
        setResult(Activity.RESULT_CANCELED)
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores whichever fragment was showing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MUCGateFragment(), MUCGateFragment.fragmentTag)
                .commit()
        }
    }

    /** Sends the member's answer off the main thread; the result comes back on it. */
    private fun postCompliance(accept: Boolean, done: (DsApiResponse<DsApiSuccess>) -> Unit) {
        VoiceStormApp.appContext.jobManager.submit(object : BackgroundTask() {
            override fun execute() {
                val response = DsApiRequests.updateLoginCompliance(accept)
                ApiLogger.logResponse("MUCActivity", "updateLoginCompliance", response)
                // The answer is dropped if the activity is finishing by the time the request
                // returns.
                runOnUiThread { if (!isFinishing) done(response) }
            }
        })
    }

    /** The terms, with accept and decline. */
    class MUCGateFragment : HelperFragment() {
        private lateinit var binding: MucGateBinding

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = MucGateBinding.inflate(inflater, container, false)
            binding.setFragment(this)
            binding.webView.settings.javaScriptEnabled = false
            binding.primaryButton.setOnClickListener { onAccept() }
            binding.secondaryButton.setOnClickListener { onDecline() }
            val legal = ViewModelProviders.of(this).get(LegalViewModel::class.java)
            // The terms are observed with the view's lifecycle, so terms that arrive after the
            // view is destroyed are not applied to the old binding.
            legal.getResult().observe(viewLifecycleOwner, Observer { showTerms(it) })
            legal.load()
            return binding.root
        }

        private fun showTerms(legal: DsApiCommunityLegal) {
            binding.titleText.text = legal.termsOfUse?.title
            // With no termsOfUse, the title is cleared and the web view stays empty.
            legal.termsOfUse?.text?.let { binding.webView.loadStyledData(it) }
        }

        private fun onAccept() {
            val activity = activity as? MUCActivity ?: return
            // The button is disabled while the request runs, so a second tap can't send another
            // accept. It is enabled again when any answer arrives.
            binding.primaryButton.isEnabled = false
            activity.postCompliance(true) { response ->
                binding.primaryButton.isEnabled = true
                if (ApiLogger.isSuccess(response)) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    // On failure the member stays on the gate and can accept again.
                    handleApiErrors(true, getString(R.string.muc_accept_error), null, response.error)
                }
            }
        }

        private fun onDecline() {
            val activity = activity as? MUCActivity ?: return
            // The decline page opens once the request returns, whatever its outcome, and the
            // result stays cancelled.
            activity.postCompliance(false) {
                // The decline page is added to the back stack, so backToTerms and the back key
                // both return to the gate.
                parentFragmentManager.beginTransaction()
                    .replace(R.id.container, MUCDeclineFragment(), MUCDeclineFragment.fragmentTag)
                    .addToBackStack(null)
                    .commit()
            }
        }

        companion object {
            @JvmField
            val fragmentTag = MUCGateFragment::class.java.name + ".FRAGMENT_TAG"
        }
    }

    /** Shown after a decline: what declining means, and a way back to the terms. */
    class MUCDeclineFragment : HelperFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = MucDeclineBinding.inflate(inflater, container, false)
            binding.setFragment(this)
            binding.declineText.setText(R.string.muc_decline_title)
            // The decline message is a string resource shown as styled data in a web view.
            binding.webView.loadStyledData(getString(R.string.muc_decline_message))
            return binding.root
        }

        /** The decline page's button (bound by the layout): back to the terms. */
        fun backToTerms(view: View) {
            parentFragmentManager.popBackStack()
        }

        companion object {
            @JvmField
            val fragmentTag = MUCDeclineFragment::class.java.name + ".FRAGMENT_TAG"
        }
    }
}
