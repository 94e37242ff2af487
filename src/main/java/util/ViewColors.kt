package util

import android.widget.TextView

/** Applies an accent colour to a text view: its links, and its selection highlight at 40% alpha. */
object ViewColors {
    @JvmStatic
    fun applyAccentColor(view: TextView, color: Int) {
        view.setLinkTextColor(color)
        view.highlightColor = (color and 0x00FFFFFF) or 0x66000000
    }
}
