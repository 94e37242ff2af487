/*
 * Defines a PrimaryButton variant that replaces the base colors, loading drawable, background
 * resource and text color list with its own. beforeInitAttributes sets the default, disabled and
 * pressed colors. createIconStateList and createTextColorStateList then read those fields when
 * they build their state lists, so the lists use whatever values the fields hold at the moment
 * they are built.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.garlevio.enterprise.iamvz.R
import ui.statelist.DrawableState
import ui.statelist.StateList
import util.ColorUtils

class SecondaryButton : PrimaryButton {
  companion object {
    /**
     * Both colors are built once from the same base color, passed to ColorUtils.argb with
     * different values, and every instance shares them.
     */
    private val DisabledBackgroundColor = ColorUtils.argb("#1A1A1A", 30)
    private val PressedBackgroundColor = ColorUtils.argb("#1A1A1A", 80)
  }

  constructor(context: Context) : super(context) {
    initAttributes(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
      super(context, attrs, defStyleAttr) { initAttributes(context, attrs, defStyleAttr) }

  override fun beforeInitAttributes() {
    // The super call comes first so that these assignments replace any values the base class set.
    super.beforeInitAttributes()
    backgroundColorDefault = Color.parseColor("#FF1A1A1A")
    backgroundColorDisabled = DisabledBackgroundColor
    backgroundColorPressed = PressedBackgroundColor
    textColorDefault = Color.parseColor("#FF1A1A1A")
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {}

  /**
   * lazy loads the drawable on first access and reuses it afterwards. The bounds are set to the
   * drawable's intrinsic size so it draws at its natural size. If the lookup returns null, apply
   * is skipped and the property stays null.
   */
  override val drawableForLoadingState by lazy {
    ColorUtils.getDrawable(
      context, R.drawable.secondary_button_loading)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
      }
  }

  override fun createIconStateList() =
    PrimaryButton.createStateListDrawable(ColorUtils.getDrawable(context, R.drawable.secondary_button_background),
      backgroundColorDefault, backgroundColorDisabled, backgroundColorPressed)

  /**
   * Only the disabled state gets its own color; every other state falls back to textColorDefault.
   */
  override fun createTextColorStateList() =
    StateList<Int?>()
        .putItem(DrawableState.disabledState, Color.parseColor("#461A1A1A"))
        .setDefaultItem(textColorDefault)

}
