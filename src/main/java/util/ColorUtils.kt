package util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

/**
 * Unit, colour and drawable helpers shared by the dscore components. An alpha given as a percent
 * runs from 0 (clear) to 100 (opaque).
 */
object ColorUtils {
    /** A colour as CSS writes it: #rrggbb (the alpha is dropped). */
    @JvmStatic
    fun toHexColor(color: Int): String = String.format(java.util.Locale.US, "#%06x", color and 0xFFFFFF)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /** A drawable of its own: a caller that tints it (IconButton's pressed background) tints no other drawable of the resource. */
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)?.mutate()

    @JvmStatic
    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable =
        AppCompatResources.getDrawable(context, id) ?: throw IllegalArgumentException("no drawable $id")

    /** "#RRGGBB" with the alpha set to [alphaPercent] percent. */
    @JvmStatic
    fun colorWithAlpha(color: String, alphaPercent: Int): Int {
        val rgb = Color.parseColor(color)
        return Color.argb((alphaPercent.coerceIn(0, 100) * 255 / 100f).roundToInt(), Color.red(rgb), Color.green(rgb), Color.blue(rgb))
    }

    @JvmStatic
    fun parseColorWithAlpha(color: String, alphaPercent: Int): Int = colorWithAlpha(color, alphaPercent)

    @JvmStatic
    fun argb(color: String, alphaPercent: Int): Int = colorWithAlpha(color, alphaPercent)

    @JvmStatic
    fun isPortraitMode(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
