/*
 * A text view that can block long-press copying per instance or through a shared default, shrinks
 * large text when the user's font scale is high, and swaps plain InputFilter.LengthFilter
 * instances for SurrogateSafeLengthFilter. Every constructor runs initView once. initView reads
 * the instance flag first and falls back to the companion provider.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import ui.statelist.SurrogateSafeLengthFilter
import util.ViewColors

class DsTextView : AppCompatTextView {
    /**
     * Null defers to copyDisabledProvider. The long-click listener is only attached if copying is
     * disabled at construction, so setting this later to true adds no listener.
     */
    var disableCopyText : Boolean? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        if (isTextSelectable && isCopyDisabled()) {
            // Returning true consumes the long press. The lambda re-reads both flags on each
            // press.
            setOnLongClickListener { isCopyDisabled() }
        }

        // Caps the effective font scale at 1.2 for large text sizes
        val fontSizePx = textSize
        val fontSizeSp = fontSizePx / resources.displayMetrics.scaledDensity
        if (fontSizeSp >= 20f && resources.displayMetrics.scaledDensity / resources.displayMetrics.density > 1.2f) {
            // Example: density 2 and scaledDensity 3 (ratio 1.5) with a 60px size give 20sp. The
            // size then becomes 1.2 × 20 × 2 = 48px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.2f * fontSizeSp * resources.displayMetrics.density)
        }
    }

    private fun isCopyDisabled() : Boolean {
        val local = disableCopyText
        val fallback = copyDisabledProvider
        return local ?: fallback()
    }

    fun setAccentColor(color: Int) {
        ViewColors.applyAccentColor(this, color)
    }

    override fun setFilters(filters: Array<InputFilter>?) {
        if (filters != null && filters.isNotEmpty()) {
            for (i in filters.indices) {
                val filter = filters[i]
                // Filters that are already SurrogateSafeLengthFilter are kept. Any other
                // LengthFilter is replaced in the caller's own array by one with the same max.
                if (filter is InputFilter.LengthFilter && filter !is SurrogateSafeLengthFilter) {
                    filters[i] = SurrogateSafeLengthFilter(filter.max)
                }
            }
        }
        super.setFilters(filters)
    }

    companion object {
        var copyDisabledProvider : () -> Boolean = FalseSupplier
    }
}
