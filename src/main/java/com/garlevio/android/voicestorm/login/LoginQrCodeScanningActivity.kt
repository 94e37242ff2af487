/*
 * Turns a scanned QR code into a community lookup and returns a result code to the caller. The
 * inherited scanner calls showBarcode. It picks a lookup from the raw value: text matching the
 * link-id pattern leads to a lookup by id, and anything else leads to a search by the extracted
 * host. The returned LiveData is observed once. Success shows a completion prompt and finishes
 * with RESULT_OK a second later. Failure shows an error snackbar whose action resumes detection.
 * Callers launch it through the contract, which gives back only the result code.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.vision.barcode.Barcode
import com.garlevio.barcode.BarcodeScanningActivity
import com.garlevio.barcode.camera.CameraViewModel.WorkflowState
import com.garlevio.barcode.camera.GraphicOverlay
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.dsapi.v1.Logger
import com.garlevio.enterprise.iamvz.R
import util.ColorUtils
import app.login.BarcodeViewModel
import app.barcode.overlay.GreenOutlineGraphic
import app.barcode.overlay.ShadowOutlineGraphic
import app.link.LinkPatterns
import app.ui.Result
import logging.NetLogSink
import app.login.DsError

class LoginQrCodeScanningActivity : BarcodeScanningActivity() {

    companion object {
        /**
         * parseResult ignores the returned intent, so callers get only the result code, which is
         * RESULT_OK after a successful lookup.
         */
        val contract: ActivityResultContract<Void?, Int>
            get() = resultContract
        private val resultContract = object : ActivityResultContract<Void?, Int>() {

            override fun createIntent(context: Context, input: Void?): Intent {
                return Intent(context, LoginQrCodeScanningActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?) = resultCode
        }
    }

    private val viewModel by lazy { ViewModelProvider(this).get(BarcodeViewModel::class.java) }
    private val apiClient by lazy { Logger("javaClass", loggingProvider = NetLogSink()) }

    override fun showBarcode(barcode: Barcode) {
        findCommunityByBarcode(barcode)
    }

    private fun findCommunityByBarcode(barcode: Barcode) {
        fun showScanningPromptOnUi() {
            runOnUiThread {
                showScanningPrompt()
            }
        }

        // A null raw value becomes an empty string, which goes to host extraction. If the chosen
        // extraction returns null, no lookup starts and liveData stays null.
        val liveData: LiveData<out Result<*, DsError>>? = when {
            LinkPatterns.linkIdPattern.matcher(barcode.rawValue.orEmpty()).find() -> {
                viewModel.extractLinkIdFromBarcode(barcode)?.let {
                    viewModel.getById(it)
                }
            }
            else -> viewModel.extractHostFromBarcode(barcode)?.let {
                viewModel.search(it)
            }
        }

        // No lookup could be started. The default not-found message is shown, and the camera goes
        // back to DETECTING so the user can scan again straight away.
        if (liveData == null) {
            showErrorSnackbar()
            // noinspection WrongThread
            cameraViewModel?.setWorkflowState(WorkflowState.DETECTING)
            return
        }

        showScanningPromptOnUi()

        // Observers are removed on the first emission, so each scan's lookup is handled only once
        // and later emissions are not acted on.
        val observer = Observer<Result<*, DsError>> {
            liveData.removeObservers(this)
            when (it) {
                is Result.Success<*> -> {
                    runOnUiThread {
                        showScanComplete()
                    }
                    // The 1000 ms delay keeps the completion prompt visible before finishing. The
                    // finish is posted on snackbarAnchor, so when that view is null the activity
                    // does not finish here.
                    snackbarAnchor?.postDelayed({
                        finishWithResult()
                    }, 1000L)
                }

                is Result.Failure<*> -> {
                    // Detection stays paused after a failure until the user taps the snackbar
                    // action, which sets the state back to DETECTING.
                    runOnUiThread {
                        showLookupError(it)
                    }
                }

                else -> {
                    // NOP
                }
            }
        }

        liveData.observe(this, observer)
    }

    /**
     * The header runs after super.onPostCreate. Each view is null-checked, so a missing view is
     * simply skipped.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setupHeader()
    }

    @UiThread
    private fun setupHeader() {
        statusText?.text = getString(R.string.activity_qr_scanning_title)
        hintText?.text = getString(R.string.activity_qr_scanning_description)
        backButton?.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.ic_arrow_back))
        torchButton?.visibility = View.GONE
    }

    @UiThread
    private fun showErrorSnackbar(text: String? = null, action: (() -> Unit)? = null) {
        actionButton?.visibility = View.GONE

        val anchorView = snackbarAnchor ?: return
        anchorView.snackbar {
            error {
                setText(text ?: getString(R.string.em_login_community_not_found_by_code))
                setAction(action)
            }
        }
    }

    @UiThread
    private fun showScanComplete() {
        actionButton?.visibility = View.VISIBLE
        actionButton?.setText(getString(R.string.activity_qr_scanning_prompt_scanning_complete))
        actionButton?.leftIconDrawable = ColorUtils.getDrawable(this, R.drawable.ic_check_mark)
        actionButton?.leftIconDrawableMarginRight = ColorUtils.dpToPx(this, 8F)

        // The button is updated before the overlay check, so a missing overlay only skips the
        // outline swap.
        val graphicOverlay: GraphicOverlay = this.overlay ?: return
        graphicOverlay.clear()
        graphicOverlay.add(GreenOutlineGraphic(graphicOverlay))
    }

    @UiThread
    private fun showScanningPrompt() {
        actionButton?.visibility = View.VISIBLE
        actionButton?.setText(getString(R.string.activity_qr_scanning_prompt_scanning))
        actionButton?.leftIconDrawable = ColorUtils.getDrawable(this, R.drawable.ic_qr_code)
        actionButton?.leftIconDrawableMarginRight = ColorUtils.dpToPx(this, 8F)

        val graphicOverlay: GraphicOverlay = this.overlay ?: return
        graphicOverlay.clear()
        graphicOverlay.add(ShadowOutlineGraphic(graphicOverlay))
    }

    @UiThread
    private fun showLookupError(result: Result.Failure<*>) {
        // The failure is cast to DsError. Its customMessage becomes the snackbar text, and a null
        // message falls back to the default text in showErrorSnackbar.
        showErrorSnackbar((result.failure as DsError).customMessage) {
            // noinspection WrongThread
            cameraViewModel?.setWorkflowState(WorkflowState.DETECTING)
        }
    }

    private fun finishWithResult() {
        // RESULT_OK is the code that the contract's parseResult hands back to the launcher.
        setResult(RESULT_OK)
        finish()
    }
}
