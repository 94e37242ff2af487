/*
 * Shows a camera preview in a SurfaceView child and sizes every child to the preview's aspect
 * ratio. Starting is deferred: start() records the source and sets a pending flag, and
 * startCameraIfReady begins the preview only once the surface has also been created. Whichever of
 * start(), surfaceCreated or onLayout comes last does the work. stop() releases the source, and
 * the overlay found at inflation is given the camera info and cleared on each start.
 */
package com.garlevio.barcode.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.garlevio.enterprise.iamvz.R
import geometry.Size
import capture.CameraSource
import util.ColorUtils
import java.io.IOException

/** Preview the camera image in the screen. */
class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val surfaceView: SurfaceView
    /**
     * Set by start() and cleared once the preview actually begins or stop() runs with a source
     * held.
     */
    private var startPending: Boolean = false
    private var surfaceReady = false
    private var cameraSource: CameraSource? = null
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Keeps the last size reported by the source, so layout still uses it after stop() has cleared
     * cameraSource.
     */
    private var previewSize: Size? = null

    init {
        val view = SurfaceView(context)
        view.holder.addCallback(SurfaceCallback())
        addView(view)
        surfaceView = view
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceReady = true
            try {
                startCameraIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceReady = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    @Throws(IOException::class)
    private fun startCameraIfReady() {
        // Runs only when a start was requested and the surface exists; clearing startPending at
        // the end keeps later layout passes from starting the preview again.
        if (startPending && surfaceReady) {
            cameraSource?.startPreview(surfaceView.holder)
            // The next onLayout reads the source's preview size and resizes the children to match.
            this.requestLayout()
            graphicOverlay?.let {
                cameraSource?.let { source -> it.setCameraInfo(source) }
                it.clear()
            }
            startPending = false
        }
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startPending = true
        startCameraIfReady()
    }

    fun stop() {
        // When no source is held, nothing is reset, including startPending.
        cameraSource?.let {
            it.release()
            cameraSource = null
            startPending = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        graphicOverlay = findViewById<GraphicOverlay>(R.id.graphic_overlay)

    }


    /* Compute size based on previewSize (accounting for orientation) maintaining aspect ratio */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        cameraSource?.previewSize?.let {
            previewSize = it
        }
        // Portrait uses the preview's width over height and landscape the inverse; with no known
        // size the view's own ratio is used, which makes newPreviewHeight equal the view height so
        // the first branch is taken.
        val previewAspectRatio: Float? = previewSize?.let { if (ColorUtils.isPortraitMode(context)) (it.width().toFloat() / it.height()) else (it.height().toFloat() / it.width()) }
        val previewWidth = previewAspectRatio ?: ((width).toFloat() / (height).toFloat())
        // E.g. a 480x640 preview in portrait gives a ratio of 0.75, so a 1080-wide view needs 1080
        // / 0.75 = 1440 px of height.
        val newPreviewHeight = (width / previewWidth).toInt()
        if (newPreviewHeight <= height) {
            // Preview fits vertically: fill width, align to top
            for (i in 0 until childCount) {
                getChildAt(i).layout(0, 0, width , newPreviewHeight)
            }
        } else {
            // Preview taller than the view: fill width, crop top and bottom equally
            // get height delta to top & bottom, simple diff (and diff/2 for top/bottom)
            val newPreviewWidthDelta = (newPreviewHeight - height)/2
            for (i in 0 until childCount) {
                if (getChildAt(i).id == R.id.static_overlay) {
                    // This child keeps the view's own bounds
                    getChildAt(i).layout(0, 0, width, height)
                } else {
                    // E.g. 1440 px in a 1200-high view gives a delta of 120, so these children
                    // span -120 to 1320 and 120 px extend past each edge.
                    getChildAt(i).layout(0, (0 - newPreviewWidthDelta), width , (height + newPreviewWidthDelta))
                }
            }
        }

        try {
            // Layout is one of the start triggers, so a start that was waiting on the surface can
            // also complete here.
            startCameraIfReady()
        } catch (e: IOException) {
            Log.e(TAG, "Could not start camera source.", e)
        }
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }
}
