package com.garlevio.barcode.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import capture.CameraSource
import geometry.Size
import util.ColorUtils

/** View over the camera preview that draws the graphics added to it (outlines of the barcode box). */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val lock = Any()
    private val graphics = ArrayList<Graphic>()
    private var previewSize: Size? = null

    /** One drawing on the overlay. */
    abstract class Graphic(private val overlay: GraphicOverlay) {
        fun getContext(): Context = overlay.context
        fun getOverlay(): GraphicOverlay = overlay
        abstract fun draw(canvas: Canvas)
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    /** Takes the preview size of the camera source that just started, and redraws. */
    fun setCameraInfo(cameraSource: CameraSource) {
        cameraSource.previewSize?.let { previewSize = it }
        postInvalidate()
    }

    /** A length across the camera image (upright, as the detector measures it) in this view's pixels. */
    fun translateX(x: Float): Float {
        val size = previewSize ?: return x
        val imageWidth = if (ColorUtils.isPortraitMode(context)) size.height() else size.width()
        return x * width / imageWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) { graphics.forEach { it.draw(canvas) } }
    }
}
