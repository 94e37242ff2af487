package util

import android.view.View

/** dp to pixels with the display metrics of the view's context. */
object DpUtils {
    @JvmStatic
    fun dpToPx(view: View, dp: Float): Int = ColorUtils.dpToPx(view.context, dp)
}
