package app.barcode.overlay

import com.garlevio.barcode.camera.CameraViewModel
import com.garlevio.barcode.camera.CameraViewModel.WorkflowState
import com.garlevio.barcode.camera.GraphicOverlay
import app.geometry.OverlayGeometry
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Hands camera frames to the barcode detector, one at a time, while the screen is detecting; draws
 * the barcode found and moves the workflow on (CONFIRMING while it is too small, then DETECTED).
 */
class OverlayListener(private val overlay: GraphicOverlay, private val cameraViewModel: CameraViewModel) {
    private val scanner = BarcodeScanning.getClient()
    private var busy = false

    fun onFrame(data: ByteArray, width: Int, height: Int, rotation: Int) {
        val state = cameraViewModel.workflowState.value
        if (busy || (state != WorkflowState.DETECTING && state != WorkflowState.CONFIRMING)) return
        busy = true
        scanner.process(InputImage.fromByteArray(data, width, height, rotation, InputImage.IMAGE_FORMAT_NV21))
            .addOnSuccessListener { barcodes ->
                busy = false
                val barcode = barcodes.firstOrNull() ?: return@addOnSuccessListener
                overlay.clear()
                overlay.add(BarcodeCornerGraphic(overlay, barcode))
                if (OverlayGeometry.getProgress(overlay, barcode) < 1f) {
                    cameraViewModel.setWorkflowState(WorkflowState.CONFIRMING)
                } else {
                    cameraViewModel.setWorkflowState(WorkflowState.DETECTED)
                    cameraViewModel.barcode.value = barcode
                }
            }
            .addOnFailureListener { busy = false }
    }

    fun stop() {
        scanner.close()
    }
}
