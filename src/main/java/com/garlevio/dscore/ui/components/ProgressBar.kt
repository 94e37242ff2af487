/*
 * Draws a platform horizontal progress bar that fills the view, with a bold label from the
 * progress_value string laid over its start. The selected flag picks the bar tint and the label
 * color through updateColors and the color setter. setProgress writes the bar value and the label
 * together. The three-argument form can also change selection and animate from 0 up to the target.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import util.ColorUtils
import androidx.core.os.BuildCompat

class ProgressBar : FrameLayout {
  companion object {
    private const val DEFAULT_SELECTED_TEXT_COLOR = "#FFFFFF"
    private const val DEFAULT_UNSELECTED_TEXT_COLOR = "#1A1A1A"
  }
  private var unselectedColor: Int = context.getColor(R.color.progress_unselected)
  private var selectedColor: Int = context.getColor(R.color.progress_selected)
  private var unselectedTextColor: Int = Color.parseColor(DEFAULT_UNSELECTED_TEXT_COLOR)
  private var selectedTextColor: Int = Color.parseColor(DEFAULT_SELECTED_TEXT_COLOR)
  private lateinit var progressBar: android.widget.ProgressBar
  private lateinit var progressText: TextView

  /**
   * Starts equal to unselectedColor, so the setter may skip applying a tint, which is why init
   * applies it explicitly at the end.
   */
  var color: Int = unselectedColor
    set(value) {
      if (field != value) {
        field = value
        progressBar.progressTintList = ColorStateList.valueOf(value)
      }
    }

  constructor(context: Context) : super(context) {
    init(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init(context, attrs, defStyleAttr)
  }

  private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    progressBar =
      android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    progressBar.progressDrawable = ColorUtils.getDrawableCompat(context, R.drawable.progress_bar_drawable)

    val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    layoutParams.gravity = Gravity.CENTER_VERTICAL
    progressBar.minimumHeight = ColorUtils.dpToPx(context, 25f)
    // setMinHeight on the platform ProgressBar exists only from API 29, so older versions keep
    // only the View minimum height.
    if (BuildCompat.isAtLeastQ()) {
      progressBar.minHeight = progressBar.minimumHeight
    }
    progressBar.layoutParams = layoutParams

    progressText =
      TextView(context).apply {
        this.paint.isFakeBoldText = true
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorUtils.spToPx(context, 11f))
        val progressTextLayoutParams =
          LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        progressTextLayoutParams.marginStart = ColorUtils.dpToPx(context, 8f)
        progressTextLayoutParams.gravity = Gravity.CENTER_VERTICAL
        this.layoutParams = progressTextLayoutParams
      }

    addView(progressBar)
    addView(progressText)

    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyleAttr, 0)

    // The selected setter calls updateColors, which uses progressText, so both child views must
    // exist before attributes are read.
    isSelected = a.getBoolean(R.styleable.ProgressBar_selected, false)
    // Falls back to the current progress, which is 0 on a fresh bar. That still writes the label,
    // because the label is empty.
    setProgress(a.getInt(R.styleable.ProgressBar_progress, getProgress()))
    selectedColor = a.getColor(R.styleable.ProgressBar_selectedColor, selectedColor)
    unselectedColor = a.getColor(R.styleable.ProgressBar_unselectedColor, unselectedColor)
    a.recycle()

    updateColors()
    // Applied unconditionally because the color setter skips equal values. An unselected bar whose
    // color already equals unselectedColor would otherwise never get its tint.
    progressBar.progressTintList = ColorStateList.valueOf(color)
  }

  private fun updateColors() {
    if (isSelected) {
      color = selectedColor
      progressText.setTextColor(selectedTextColor)
    } else {
      color = unselectedColor
      progressText.setTextColor(unselectedTextColor)
    }
  }

  private fun updateProgressFromAnimator(
    progressBar: ProgressBar,
    animator: ValueAnimator,
    it: ValueAnimator
  ) {
    // ValueAnimator.ofInt produces Int values, so the cast holds, and each frame rewrites both the
    // bar and the label.
    val animatedValue = animator.animatedValue
    progressBar.setProgress(animatedValue as Int)
  }

  fun getProgress(): Int {
    return progressBar.progress
  }

  fun setProgress(value: Int) {
    // An empty label forces the first write even when the value matches, for example setting 0 on
    // a new bar whose progress is already 0.
    if (progressBar.progress == value && !progressText.text.isNullOrEmpty()) {
      return
    }

    progressBar.progress = value
    val progressValue = context.getString(R.string.progress_value, value)
    progressText.text = progressValue
  }

  override fun setSelected(selected: Boolean) {
    if (isSelected != selected) {
      super.setSelected(selected)
      updateColors()
    }
  }

  /**
   * Add animation capabilities to the ProgressBar internal state
   *
   * @param progress value for the setProgress internal state
   * @param isSelected modify selected state
   * @param isAnimate re-animate the setProgress value
   */
  fun setProgress(progress: Int, isSelected: Boolean = this.isSelected, isAnimate: Boolean = false) {
    // The selection change, and with it the colors, takes effect before any animation starts.
    setSelected(isSelected)

    if (isAnimate) {
      // Animates from 0 rather than from the current value, over 500 ms with acceleration. The
      // last frame lands on progress, so no final setProgress follows.
      with(ValueAnimator.ofInt(0, progress)) {
        interpolator = AccelerateInterpolator()
        startDelay = 0
        duration = 500

        val self = this@ProgressBar
        addUpdateListener {
          updateProgressFromAnimator(self, this@with, it)
        }
        start()
      }
      return
    }
    setProgress(progress)
  }
}
