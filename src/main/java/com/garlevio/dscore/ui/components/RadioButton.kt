/*
 * A Checkbox subclass drawn with radio-button artwork. createLeftIconStateList maps button states
 * to drawables, and currentButtonState adds checked-disabled and checked-pressed states before
 * deferring to the superclass. Setting color tints each drawable in the state list's alternate
 * set.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import util.ColorUtils
import ui.statelist.DrawableState
import ui.statelist.StateCollection
import ui.statelist.StateList

class RadioButton : Checkbox {
  companion object {
    private const val DEFAULT_COLOR = "#1A1A1A"
  }

  /**
   * Tinting happens only when the value changes and only when stateList and its alternateDrawable
   * exist. Null entries in the set are skipped.
   */
  var color: Int = Color.parseColor(DEFAULT_COLOR)
    set(value) {
      if (field != value) {
        field = value
        stateList?.alternateDrawable?.let update_this@{
          for (drawable in it) {
            drawable?.setTint(value)
          }
        }
      }
    }

  constructor(context: Context) : super(context) {
    initAttributes(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initAttributes(context, attrs, defStyleAttr)
  }

  override val currentButtonState: DrawableState
    get() = when {
      isChecked && !isEnabled -> DrawableState.checkedDisabledState
      (isChecked && isPressing) -> DrawableState.checkedPressedState
      else -> super.currentButtonState
    }

  override fun createLeftIconStateList(): StateCollection<Drawable?>? {
    // Five states get their own drawable, and radio_button_default is registered as the default
    // item.
    val stateList = StateList<Drawable?>()
    return stateList
      .putItem(DrawableState.checkedState, ColorUtils.getDrawableCompat(context, R.drawable.radio_button_checked))
      .putItem(DrawableState.checkedDisabledState, ColorUtils.getDrawableCompat(context, R.drawable.radio_button_checked_disabled))
      .putItem(DrawableState.checkedPressedState, ColorUtils.getDrawableCompat(context, R.drawable.radio_button_checked_pressed))
      .putItem(DrawableState.disabledState, ColorUtils.getDrawableCompat(context, R.drawable.radio_button_disabled))
      .putItem(DrawableState.pressedState, ColorUtils.getDrawableCompat(context, R.drawable.radio_button_pressed))
      .setDefaultItem(ColorUtils.getDrawableCompat(context, R.drawable.radio_button_default))
  }

  private fun initAttributes(context: Context, array: AttributeSet?, defStyle: Int) {
  }
}
