package app.barcode.overlay

import android.graphics.Paint
import util.ColorUtils
import com.garlevio.enterprise.iamvz.R
import com.garlevio.barcode.camera.GraphicOverlay

/**
 * Outline graphic that strokes the bounding box with a black shadow paint.
 */
public class ShadowOutlineGraphic(overlay: GraphicOverlay) :
    BaseOverlayGraphic(overlay) {
    /**
     * This uses the same stroke width dimension as the base outline, so it covers exactly the band
     * the base draw clears.
     */
    private val shadowPaint = Paint().apply {
        color = ColorUtils.colorWithAlpha("#000000", 50)
        style = Paint.Style.STROKE
        strokeWidth = getContext().resources.getDimensionPixelOffset(R.dimen.barcode_stroke_width).toFloat()
    }

    /**
     * Replaces the base stroke paint, so the box is outlined in this shadow paint.
     */
    override fun getStrokePaint(): Paint = shadowPaint
}
