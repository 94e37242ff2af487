package overlays

import android.graphics.Paint
import app.barcode.overlay.BaseOverlayGraphic
import com.garlevio.barcode.camera.GraphicOverlay

/** Outline shown while a scanned code is looked up: the box stroked with the white rounded corner paint. */
class ScanningOutlineGraphic(overlay: GraphicOverlay) : BaseOverlayGraphic(overlay) {
    override fun getStrokePaint(): Paint = cornerPaint
}
