package app.res

import com.garlevio.enterprise.iamvz.R

/** Dimensions of the barcode overlay (R holder). */
object DimenRes {
    val strokeWidth = R.dimen.barcode_stroke_width
    val cornerRadius = R.dimen.barcode_corner_radius
}
