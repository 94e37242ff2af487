/*
 * Outline graphic that keeps the base cut-out but strokes the box with a fixed green paint at the
 * shared stroke width.
 */
package app.barcode.overlay

import android.graphics.Color
import android.graphics.Paint
import com.garlevio.enterprise.iamvz.R
import com.garlevio.barcode.camera.GraphicOverlay

/**
 * Outline graphic that strokes the bounding box in green.
 */
public class GreenOutlineGraphic(overlay: GraphicOverlay) :
    BaseOverlayGraphic(overlay) {
    /**
     * Built per instance with the same dimension as the base stroke, so only the colour differs.
     */
    private val greenPaint = Paint().apply {
        color = Color.parseColor("#6EDA78")
        style = Paint.Style.STROKE
        strokeWidth = getContext().resources.getDimensionPixelOffset(R.dimen.barcode_stroke_width).toFloat()
    }

    override fun getStrokePaint(): Paint = greenPaint
}
