package ui.statelist

import android.util.Size
import kotlin.math.min
import kotlin.math.roundToInt

object ImageSizes {
    /**
     * The largest size with the image's aspect ratio that fits inside maxWidth x maxHeight; it may
     * scale up. For example, 400x300 in 1080x1500 gives 1080x810.
     */
    @JvmStatic
    fun scaleToFit(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Size {
        val scale = min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        return Size((width * scale).roundToInt(), (height * scale).roundToInt())
    }
}
