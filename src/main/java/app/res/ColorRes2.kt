package app.res

import com.garlevio.enterprise.iamvz.R

/** Colours of the barcode overlay (R holder). */
object ColorRes2 {
    val boxStroke = R.color.barcode_box_stroke
    val overlayBackground = R.color.barcode_overlay_background
}
