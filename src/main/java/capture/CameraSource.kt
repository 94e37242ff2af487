package capture

import android.hardware.Camera
import android.view.SurfaceHolder
import app.barcode.overlay.OverlayListener
import com.garlevio.barcode.camera.GraphicOverlay
import geometry.Size
import util.ColorUtils
import java.io.IOException

/**
 * Camera source of the barcode screen: opens the back camera (android.hardware.Camera), shows its
 * preview on a surface and hands each preview frame (NV21) to the frame listener.
 */
class CameraSource(private val overlay: GraphicOverlay) {
    private var camera: Camera? = null
    private var listener: OverlayListener? = null

    var previewSize: Size? = null
        private set

    /** Sets the listener that receives the frames once the preview runs. */
    fun start(listener: OverlayListener) {
        this.listener = listener
    }

    @Throws(IOException::class)
    fun startPreview(holder: SurfaceHolder) {
        if (camera != null) return
        val cam = Camera.open() ?: throw IOException("No back-facing camera")
        try {
            val size = cam.parameters.previewSize
            previewSize = Size(size.width, size.height)
            val rotation = if (ColorUtils.isPortraitMode(overlay.context)) 90 else 0
            cam.setPreviewDisplay(holder)
            cam.setDisplayOrientation(rotation)
            cam.setPreviewCallback { data, _ ->
                listener?.onFrame(data, size.width, size.height, rotation)
            }
            cam.startPreview()
        } catch (e: Throwable) {
            cam.setPreviewCallback(null)
            cam.release()
            throw e
        }
        camera = cam
    }

    /** Sets the flash mode: "torch" or "off" (Camera.Parameters.FLASH_MODE_*). */
    fun setTorch(mode: String) {
        val cam = camera ?: return
        val parameters = cam.parameters
        parameters.flashMode = mode
        cam.parameters = parameters
    }

    fun release() {
        listener?.stop()
        listener = null
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
