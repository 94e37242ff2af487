/*
 * Draws the overlay's cut-out box, then traces either a closed outline or two corner brackets over
 * it with the white corner paint. The choice comes from a progress value that `OverlayGeometry`
 * derives from the overlay and barcode. Above 0.95 the full box is drawn. Otherwise only the
 * top-left and bottom-right corners are drawn, with arm lengths scaled by that value.
 */
package app.barcode.overlay

import android.graphics.Canvas
import android.graphics.Path
import app.geometry.OverlayGeometry
import com.garlevio.barcode.camera.GraphicOverlay
import com.google.mlkit.vision.barcode.Barcode

/**
 * Draws corner marks on the bounding box whose length follows the barcode's progress value,
 * closing into a full box once that value passes 0.95.
 */
public class BarcodeCornerGraphic(
    overlay: GraphicOverlay,
    private val barcode: Barcode,
) : BaseOverlayGraphic(overlay) {
    override fun draw(canvas: Canvas) {
        // Runs first so the dimmed fill, cut-out and outline lie beneath the corner marks.
        super.draw(canvas)
        val i = getOverlay()
        val corner = OverlayGeometry.getProgress(i, barcode)

        val path = Path()

        if (corner > 0.95f) {
            // Draw the full box
            path.moveTo(boundingBox.left, boundingBox.top)
            path.lineTo(boundingBox.right, boundingBox.top)
            path.lineTo(boundingBox.right, boundingBox.bottom)
            path.lineTo(boundingBox.left, boundingBox.bottom)
            path.close()
        } else {
            // Each `moveTo` starts a separate open subpath. With a 200×100 box and corner 0.5, the
            // top-left arms run 50 px down and 100 px across.
            path.moveTo(boundingBox.left, boundingBox.top + boundingBox.height() * corner)
            path.lineTo(boundingBox.left, boundingBox.top)
            path.lineTo(boundingBox.left + boundingBox.width() * corner, boundingBox.top)

            // Mirror of the top-left bracket, measured inward from the bottom-right corner.
            path.moveTo(boundingBox.right, boundingBox.bottom - boundingBox.height() * corner)
            path.lineTo(boundingBox.right, boundingBox.bottom)
            path.lineTo(boundingBox.right - boundingBox.width() * corner, boundingBox.bottom)
        }

        canvas.drawPath(path, cornerPaint)
    }
}
