/*
 * Configures a PrimaryButton variant as a text-only button: small text, no padding, and a colored
 * background only while pressed. The text color swaps to a lighter variant when disabled. The
 * overrides run after their super calls, so the values set here replace the base ones. The two
 * state-list factories then read the resulting fields.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import ui.statelist.DrawableState
import ui.statelist.StateList
import util.ColorUtils

class TextButton : PrimaryButton {
  companion object {
    private val DisabledTextColor = ColorUtils.argb("#3F46FF", 30)
    private val PressedBackgroundColor = ColorUtils.argb("#F2F2F2", 5)
  }

  constructor(context: Context) : super(context) {
    initAttributes(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
      super(context, attrs, defStyleAttr) { initAttributes(context, attrs, defStyleAttr) }

  private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {}

  /**
   * These values are assigned after super.readExtraAttributes, so they take precedence over
   * anything that call assigns, including values read from layout attributes.
   */
  override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
    super.readExtraAttributes(attrs, defStyleAttr)
    textSizeInSp = 13f
    verticalPaddingInDp = 0f
    horizontalPaddingInDp = 0f
    backgroundColorPressed = PressedBackgroundColor
  }

  override fun beforeInitAttributes() {
    super.beforeInitAttributes()
    textColorDefault = Color.parseColor("#FF3F46FF")
  }

  /**
   * Only the pressed state has a drawable; every other state maps to null, so there is no
   * background.
   */
  override fun createIconStateList() =
    StateList<Drawable?>()
        .putItem(DrawableState.pressedState, ColorDrawable(backgroundColorPressed))
        .setDefaultItem(null)

  /**
   * The disabled state uses the companion's DisabledTextColor; all other states use
   * textColorDefault.
   */
  override fun createTextColorStateList() =
    StateList<Int?>()
        .putItem(DrawableState.disabledState, DisabledTextColor)
        .setDefaultItem(textColorDefault)
}
