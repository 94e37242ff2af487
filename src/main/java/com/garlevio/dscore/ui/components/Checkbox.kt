/*
 * A button that flips a checked flag on each click and maps that flag onto state lists for the
 * left icon, text and text colour. The checked state replaces whatever state the superclass
 * reports, so updating the lists swaps between checked and default items. Real changes go to an
 * optional listener, and attribute reading sets the initial flag, checked icon and checked text.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import util.ColorUtils
import ui.statelist.DrawableState
import ui.statelist.StateCollection
import ui.statelist.StateList

open class Checkbox : PrimaryButton, Checkable {

  private var checked = false
  private var checkedIcon: Drawable? = null
  private var checkedText: CharSequence? = null
  private var checkedTextColor: Int? = 0
  var onCheckedChangeListener: OnCheckedChangeListener? = null

  /**
   * Defaults are black text and the unchecked and checked box drawables; readExtraAttributes keeps
   * checkedIcon unless the attribute supplies one.
   */
  override fun beforeInitAttributes() {
    super.beforeInitAttributes()
    checkedTextColor = defaultCheckedTextColor
    textColorDefault = Color.parseColor("#000000")
    leftIconDrawableForDefaultState =
      ColorUtils.getDrawableCompat(context, R.drawable.checkbox_unchecked)
    checkedIcon =
      ColorUtils.getDrawableCompat(context, R.drawable.checkbox_checked)
  }

  constructor(context: Context) : super(context) {
    initAttributes(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initAttributes(context, attrs, defStyleAttr)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    // No padding by default
    setPaddingRelative(0, 0, 0, 0)
  }

  override fun isChecked(): Boolean {
    return checked
  }

  override fun setChecked(checked: Boolean) {
    setCheckedInternal(checked)
  }

  private fun setCheckedInternal(checked: Boolean) {
    // Setting the same value does nothing, so the listener never fires for duplicates, for example
    // setChecked(false) while unchecked.
    if (this.checked != checked) {
      this.checked = checked
      // currentButtonState already reflects the new flag here, so the lists move to the checked
      // item or back to the default.
      updateStateListWith(currentButtonState)
      onCheckedChangeListener?.let {
        it.onCheckedChanged(this, this.checked)
      }
    }
  }

  override fun toggle() {
    setChecked(!checked)
  }

  private fun toggleOnClick() {
    toggle()
  }

  /**
   * While checked, this wins over any state the superclass would report.
   */
  override val currentButtonState: DrawableState
    get() = if (isChecked) DrawableState.checkedState else super.currentButtonState

  override fun createLeftIconStateList(): StateCollection<Drawable?>? {
    return StateList<Drawable?>()
      .putItem(DrawableState.checkedState, checkedIcon)
      .setDefaultItem(leftIconDrawableForDefaultState)
  }

  fun createRightIconStateList(): StateCollection<Drawable?>? {
    return null
  }

  override fun createTextStateList(): StateCollection<CharSequence?> {
    return StateList<CharSequence?>()
      .putItem(DrawableState.checkedState, checkedText)
      .setDefaultItem(textForDefaultState)
  }

  override fun createTextColorStateList(): StateCollection<Int?> {
    return StateList<Int?>().putItem(DrawableState.checkedState, checkedTextColor)
      .setDefaultItem(textColorDefault)
  }

  override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
    super.readExtraAttributes(attrs, defStyleAttr)
    val a = context.theme.obtainStyledAttributes(
      attrs, R.styleable.Checkbox,
      defStyleAttr, 0
    )
    setChecked(a.getBoolean(R.styleable.Checkbox_checked, false))
    checkedIcon = a.getDrawable(R.styleable.Checkbox_checkedIcon) ?: checkedIcon
    // With no checkedText attribute the current value is written back; if that is null the setter
    // still runs, since it returns early only for an equal non-null text.
    textForCheckedState = a.getString(R.styleable.Checkbox_checkedText) ?: checkedText
    a.recycle()
    // Each click flips the flag through toggle, which fires the listener.
    setOnClickListener { toggleOnClick() }
  }

  // Keep the minimum size at the bounds of the button itself
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Returns without changes while no minimum rect exists; otherwise sizes are truncated, so 47.8
    // px becomes 47.
    val minimumRectF = minimumButtonRectF ?: return
    setMinimumWidth(minimumRectF.width().toInt())
    setMinimumHeight(minimumRectF.height().toInt())
    minWidth = minimumWidth
    minHeight = minimumHeight
  }

  var textForCheckedState: CharSequence?
    get() = checkedText
    set(checkedText) {
      if (this.checkedText != null && this.checkedText == checkedText) {
        return
      }
      this.checkedText = checkedText
      // Updates the already built text list in place, then asks for a state refresh so the visible
      // text follows.
      stateList?.getText()?.putItem(DrawableState.checkedState, checkedText)
      requestStateUpdate()
    }

  interface OnCheckedChangeListener {
    /**
     * Called only when the flag actually changes, and receives the new value.
     */
    fun onCheckedChanged(v: Checkbox, isChecked: Boolean)
  }

  companion object {
    private val defaultCheckedTextColor = ColorUtils.colorWithAlpha("#1A1A1A", 30)
  }
}
