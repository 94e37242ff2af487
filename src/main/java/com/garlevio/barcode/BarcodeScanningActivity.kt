/*
 * Runs a full-screen camera scan: it checks the camera permission, starts the scanner, and reacts
 * to workflow states posted by CameraViewModel. Lifecycle callbacks drive the order of calls:
 * onCreate builds the views and the scanner, onResume calls startScanning, and onPause stops the
 * preview and resets the cached state. Camera start and stop go through the view model's
 * isCameraStarted flag, so repeated states do not start or stop the camera twice. Scanned barcodes
 * reach showBarcode through LiveData, and subclasses can override it or swap in their own views.
 */
package com.garlevio.barcode

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.barcode.overlay.OverlayListener
import capture.CameraSource
import com.garlevio.barcode.camera.CameraSourcePreview
import com.garlevio.barcode.camera.CameraViewModel
import com.garlevio.barcode.camera.CameraViewModel.WorkflowState
import com.garlevio.barcode.camera.GraphicOverlay
import com.garlevio.dscore.ui.components.TextButton
import com.garlevio.dscore.ui.components.snackbar
import permissions.PermissionHelper
import com.garlevio.enterprise.iamvz.R
import com.google.mlkit.vision.barcode.Barcode
import java.io.IOException

/**
 * Full-screen activity that scans barcodes from the camera preview and shows the scanned value in a snackbar.
 */
open class BarcodeScanningActivity : AppCompatActivity(), View.OnClickListener {
    private var scanner: CameraSource? = null
    private var cameraPreview: CameraSourcePreview? = null
    private var animatorSet: AnimatorSet? = null
    protected open var snackbarAnchor: View? = null
    protected open var backButton: ImageView? = null
    protected open var torchButton: ImageView? = null
    protected open var statusText: TextView? = null
    protected open var hintText: TextView? = null
    protected open var actionButton: TextButton? = null
    protected open var overlay: GraphicOverlay? = null
    protected var cameraViewModel: CameraViewModel? = null
        private set
    private var workflowState: WorkflowState? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window?.decorView
        // Immersive flags hide the status and navigation bars, and the stable layout flags keep
        // the content from resizing when the bars appear.
        val uiOptions =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        decorView?.systemUiVisibility = uiOptions
        setContentView(R.layout.activity_barcode_scanning)

        snackbarAnchor = findViewById<View>(R.id.snackbar_anchor)
        cameraPreview = findViewById<CameraSourcePreview>(R.id.camera_preview)
        overlay = findViewById<GraphicOverlay>(R.id.graphic_overlay)
        // The property is an open var, so the compiler cannot smart-cast it. A local copy is taken
        // and used instead.
        val overlay = overlay
        if (overlay != null) {
            overlay.setOnClickListener(this)
            scanner = CameraSource(overlay)
        }
        statusText = findViewById<TextView>(R.id.status_text)
        hintText = findViewById<TextView>(R.id.hint_text)
        actionButton = findViewById<TextButton>(R.id.action_button)
        // The animator resource must inflate to an AnimatorSet, or this cast throws.
        animatorSet = AnimatorInflater.loadAnimator(this, R.anim.prompt_animator) as AnimatorSet
        animatorSet!!.setTarget(actionButton)
        backButton = findViewById<ImageView>(R.id.back_button)
        backButton?.setOnClickListener(this)
        // The torch button is required in the layout, because the `!!` throws if it is missing.
        val torchButton = findViewById<ImageView>(R.id.torch_button)!!
        torchButton.setOnClickListener(this)
        this.torchButton = torchButton
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scanner is set to null after release so that later calls, which go through `?.`, do
        // nothing.
        if (scanner != null) {
            scanner!!.release()
        }
        scanner = null
    }

    override fun onPause() {
        super.onPause()
        // Resetting the cached state means the observer's duplicate check will not skip the next
        // DETECTING state after the activity resumes.
        workflowState = WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 1 is the camera permission request code used in startScanning()
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // An empty result array, which happens when the request is interrupted, is treated as a
        // denial and closes the activity.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        startScanning()
    }

    private fun observeViewModel() {
        cameraViewModel = viewModels<CameraViewModel>().value
        val cameraViewModel = cameraViewModel ?: return
        cameraViewModel.workflowState.observe(this) { state ->
            if (state == null || workflowState == state) {
                return@observe
            }
            workflowState = state
            Log.d(TAG, "Current workflow state: " + state.name)
            // Visibility is captured before the switch so the prompt animation plays only when the
            // button goes from hidden to visible. For example, a switch from GONE to CONFIRMING
            // animates, but CONFIRMING followed by DETECTING does not replay it.
            val wasPromptHidden = actionButton?.visibility == View.GONE
            when (state) {
                WorkflowState.DETECTING -> startCameraPreview()

                WorkflowState.CONFIRMING -> {
                    actionButton?.visibility = View.VISIBLE
                    actionButton?.setText(getString(R.string.barcode_confirming))
                    startCameraPreview()
                }

                WorkflowState.DETECTED -> stopCameraPreview()

                else -> actionButton?.visibility = View.GONE
            }
            val shouldPlayPromptAnimation = wasPromptHidden && actionButton?.visibility == View.VISIBLE
            // Handle the prompt if needed.
            val animatorSet = animatorSet
            // The isRunning check keeps a quick state change from restarting an animation that is
            // already playing.
            if (animatorSet != null && shouldPlayPromptAnimation && !animatorSet.isRunning) {
                animatorSet.start()
            }
        }
        cameraViewModel.barcode.observe(this) { barcode -> showBarcode(barcode) }
    }

    private fun startScanning() {
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        if (!PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissions(this, 1, Manifest.permission.CAMERA)
            return
        }
        // Any running camera is stopped before the scanner restarts, so that startCameraPreview
        // will start it again.
        cameraViewModel?.stopCamera()
        workflowState = WorkflowState.NOT_STARTED
        // If the overlay or view model is missing, the method returns early and scanning never
        // starts.
        val overlay = overlay ?: return
        val cameraViewModel = cameraViewModel ?: return
        scanner?.start(OverlayListener(overlay, cameraViewModel))
        // Setting DETECTING here reaches the observer, and that is what actually starts the camera
        // preview.
        cameraViewModel.setWorkflowState(WorkflowState.DETECTING)
    }

    private fun startCameraPreview() {
        val cameraViewModel = cameraViewModel ?: return
        val scanner = scanner ?: return
        // This guard keeps back-to-back DETECTING and CONFIRMING states from starting the camera
        // twice.
        if (!cameraViewModel.isCameraStarted) {
            try {
                cameraViewModel.startCamera()
                cameraPreview?.start(scanner)
            } catch (e: IOException) {
                Log.e(TAG, "Failed to start camera preview!", e)
                // If the start fails, the scanner is released and cleared, so later preview starts
                // return early until onCreate builds a new scanner.
                scanner.release()
                this.scanner = null
            }
        }
    }

    private fun stopCameraPreview() {
        val cameraViewModel = cameraViewModel ?: return
        if (cameraViewModel.isCameraStarted) {
            cameraViewModel.stopCamera()
            // The torch button is unselected when the camera stops, so the button state matches
            // the torch again on the next start.
            torchButton?.isSelected = false
            cameraPreview?.stop()
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.back_button) {
            onBackPressed()
        } else if (id == R.id.torch_button) {
            val torchButton = torchButton
            if (torchButton != null) {
                // The selected state of the button records whether the torch is on, and each click
                // flips it. The mode string sent to the scanner follows the new state.
                if (torchButton.isSelected) {
                    torchButton.isSelected = false
                    scanner?.setTorch("off")
                } else {
                    torchButton.isSelected = true
                    scanner?.setTorch("torch")
                }
            }
        }
    }

    /**
     * This method is open so subclasses can handle a scanned barcode differently from the default
     * snackbar.
     */
    protected open fun showBarcode(barcode: Barcode) {
        snackbarAnchor?.snackbar {
            info {
                // A barcode with no display value shows an empty snackbar instead of failing.
                text = barcode.displayValue ?: ""
            }
        }
    }

    companion object {
        private val TAG = BarcodeScanningActivity::class.simpleName
    }
}
