package app.geometry

import android.graphics.RectF
import com.garlevio.barcode.camera.GraphicOverlay
import com.google.mlkit.vision.barcode.Barcode

/** Geometry of the barcode box drawn on the overlay. */
object OverlayGeometry {
    /** The square box in the middle of the overlay, 80% of its smaller side. */
    fun getBarcodeBox(overlay: GraphicOverlay): RectF {
        val side = minOf(overlay.width, overlay.height) * 0.8f
        val cx = overlay.width / 2f
        val cy = overlay.height / 2f
        return RectF(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2)
    }

    /** How far the barcode fills the box's width, 0..1 (1 = big enough to confirm). */
    fun getProgress(overlay: GraphicOverlay, barcode: Barcode): Float {
        val box = getBarcodeBox(overlay)
        val width = barcode.boundingBox?.width()?.let { overlay.translateX(it.toFloat()) } ?: return 0f
        if (box.width() <= 0f) return 0f
        return (width / box.width()).coerceIn(0f, 1f)
    }
}
