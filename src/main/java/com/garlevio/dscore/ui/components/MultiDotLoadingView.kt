/*
 * Builds three dim dots in a row when created; start runs an endless animator whose value lights
 * one dot at a time, and stop or detaching from the window cancels it and dims all dots again.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import util.ColorUtils

/**
 * Three dots that light up one after another while something loads. Nothing moves until start().
 */
class MultiDotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dots = ArrayList<View>()
    /**
     * Non-null exactly while animating, so start and stop use it to tell whether the view is
     * running.
     */
    private var animator: ValueAnimator? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val size = ColorUtils.dpToPx(context, 8f)
        val margin = ColorUtils.dpToPx(context, 4f)
        repeat(DOT_COUNT) {
            val dot = View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.parseColor("#1A1A1A"))
                }
                alpha = DIM
            }
            addView(dot, LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
            dots.add(dot)
        }
    }

    /** Starts the animation; calling it again while running changes nothing. */
    fun start() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, DOT_COUNT.toFloat()).apply {
            duration = CYCLE_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The value runs 0 to 3 over 900 ms, so each dot stays lit 300 ms; 1.7 lights dot
                // 1, and a value of exactly 3 is clamped to dot 2.
                val lit = (it.animatedValue as Float).toInt().coerceAtMost(DOT_COUNT - 1)
                dots.forEachIndexed { index, dot -> dot.alpha = if (index == lit) 1f else DIM }
            }
            start()
        }
    }

    fun startLoading() = start()

    /** Stops the animation and dims every dot. */
    fun stop() {
        animator?.cancel()
        // Clearing it lets a later start build a fresh animator.
        animator = null
        dots.forEach { it.alpha = DIM }
    }

    override fun onDetachedFromWindow() {
        // Stopping here keeps an infinite animator from running on after the view leaves the
        // window.
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DOT_COUNT = 3
        const val DIM = 0.3f
        const val CYCLE_MS = 900L
    }
}
