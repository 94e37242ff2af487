package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garlevio.android.voicestorm.VoiceStormApp

/**
 * A numbered survey question index.
 */
class SurveyQuestionIndex(
    context: Context,
    /** The zero-based index of this question. */
    index: Int,
    /** The current question index. */
    currentIndex: Int,
    /** The last answered question index. */
    lastAnsweredIndex: Int,
    /** The width and height of the question view. */
    size: Int,
    /** The margin of the question view. */
    margin: Int
) : AppCompatTextView(context) {
    init {
        // The shown number is one-based: index 0 displays 1.
        text = (index + 1).toString() // Add the number of this item to the text.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) // Set the text size.
        setGravity(Gravity.CENTER)
        // Square size with equal margins on all sides.
        layoutParams = LinearLayout.LayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }

        // Example: with lastAnsweredIndex 2 and currentIndex 3, indexes 0 to 3 get the current
        // style and 4 onward get the grey upcoming style.
        if (index > lastAnsweredIndex && index != currentIndex) { // Is not past or current.
            applyPastStyle()
        } else { // Is current or answered.
            applyCurrentStyle()
        }
    }

    /** Apply the style for an upcoming question index. */
    private fun applyPastStyle() {
        setBackgroundColor(Color.parseColor("#D2D2D2"))
        setTextColor(Color.BLACK)
    }

    /** Apply the style for a current or answered question index. */
    private fun applyCurrentStyle() {
        // Without a theme color the background is left as it is and only the text turns white.
        VoiceStormApp.appContext.themeColor?.let { setBackgroundColor(it) }
        setTextColor(Color.WHITE)
    }
}
