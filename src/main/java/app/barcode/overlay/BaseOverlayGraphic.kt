/*
 * Gives each barcode graphic a dimmed full-canvas background with a transparent rounded window
 * over the barcode box, outlined by a stroke. The paints, sizes and box are built once in `init`
 * from resources and `OverlayGeometry`. `draw` then uses them in a fixed order. Subclasses change
 * only the outline's paint, through `getStrokePaint`, or draw on top after calling `super.draw`.
 * `cornerRadius`, `cornerPaint` and `boundingBox` are public so subclasses can reuse them.
 */
package app.barcode.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.geometry.OverlayGeometry
import com.garlevio.enterprise.iamvz.R
import com.garlevio.barcode.camera.GraphicOverlay

/**
 * Base graphic that fills the overlay, cuts out a rounded bounding box and outlines it.
 */
public abstract class BaseOverlayGraphic(
    overlay: GraphicOverlay
) : GraphicOverlay.Graphic(overlay) {

    private val strokePaint: Paint
    private val fillPaint: Paint
    /**
     * Its style is switched between fill and stroke inside `draw` rather than fixed here.
     */
    private val clearPaint: Paint
    private val strokeWidth: Float
    /**
     * Shared by the cut-out, the outline and the rounding of `cornerPaint`'s path joins.
     */
    val cornerRadius: Float
    val cornerPaint: Paint
    val boundingBox: RectF

    init {
        // One pixel width used by the stroke, clear and corner paints, so the cleared band and
        // both outlines line up.
        strokeWidth = getContext().resources.getDimensionPixelOffset(R.dimen.barcode_stroke_width).toFloat()

        strokePaint = Paint().apply {
            color = ContextCompat.getColor(getContext(), R.color.barcode_box_stroke)
            style = Paint.Style.STROKE
            strokeWidth = this@BaseOverlayGraphic.strokeWidth
        }

        fillPaint = Paint().apply {
            color = ContextCompat.getColor(getContext(), R.color.barcode_overlay_background)
        }

        clearPaint = Paint().apply {
            strokeWidth = this@BaseOverlayGraphic.strokeWidth
            // CLEAR erases the pixels it covers, which makes the fill underneath transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        cornerRadius = getContext().resources.getDimensionPixelOffset(R.dimen.barcode_corner_radius).toFloat()

        cornerPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = this@BaseOverlayGraphic.strokeWidth
            pathEffect = CornerPathEffect(cornerRadius)
        }

        // Computed once at construction, so later changes to the overlay's geometry are not picked
        // up by this graphic.
        boundingBox = OverlayGeometry.getBarcodeBox(overlay)
    }

    /**
     * The order matters. Filling after the clear would cover the window, and clearing after the
     * outline would erase it.
     */
    override fun draw(canvas: Canvas) {
        // Fill the whole canvas, then clear the rounded bounding box (fill and stroke) so it
        // appears cut out, then outline it with the stroke paint
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), fillPaint)

        // The fill pass clears the interior. The stroke pass also clears a band `strokeWidth` wide
        // that straddles the edge, so no fill shows along the rounded border.
        clearPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(boundingBox, cornerRadius, cornerRadius, clearPaint)
        clearPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(boundingBox, cornerRadius, cornerRadius, clearPaint)

        // Uses the overridable getter, so subclasses can recolour the outline without touching the
        // cut-out logic.
        canvas.drawRoundRect(
            boundingBox,
            cornerRadius,
            cornerRadius,
            getStrokePaint()
        )
    }

    /**
     * Default outline paint. Subclasses return their own paint here.
     */
    protected open fun getStrokePaint(): Paint = strokePaint
}
