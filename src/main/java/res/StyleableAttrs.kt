package res

import com.garlevio.enterprise.iamvz.R

/** The IconButton styleable (res/values/attrs.xml). */
object StyleableAttrs {
    @JvmField val iconButtonStyleable: IntArray = R.styleable.IconButton
    @JvmField val iconAttr = R.styleable.IconButton_icon
    @JvmField val tintAttr = R.styleable.IconButton_tint
}
