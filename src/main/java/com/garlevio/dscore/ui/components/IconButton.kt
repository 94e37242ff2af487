/*
 * An icon-only button built on PrimaryButton. It reads an icon and an optional tint from the
 * IconButton style, removes padding, and sizes itself to the icon plus a margin. The icon tint
 * lives in its own state collection, which holds a default entry and a disabled entry.
 * updateStateListWith advances that collection together with the parent's state, and
 * applyStateToViews then tints the icon or clears its tint. The tint and icon setters record the
 * new value and call requestStateUpdate.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.garlevio.enterprise.iamvz.R
import ui.statelist.DrawableState
import ui.statelist.StateCollection
import ui.statelist.StateList
import util.ColorUtils

class IconButton: PrimaryButton {
    private var disabledTint : Int? = null
    private var defaultTint : Int? = null
    /**
     * This is built last in readExtraAttributes. Until then the tint setters only record
     * defaultTint and disabledTint, which createTintStateList picks up.
     */
    private var stateCollection : StateCollection<Int?>? = null

    var tint : Int? = null
        set(tint) {
            if (field != tint) {
                field = tint
                setTintForDefaultState(tint)
            }
        }

    var icon : Drawable? = null
        set(icon) {
            if (field != icon) {
                field = icon

                val iconList = getIconStateList()
                // Only the default of the parent's alternate drawable list changes here.
                // createLeftIconStateList reads icon only at the moment it is called.
                iconList?.setDefaultItem(icon)

                requestStateUpdate()
            }
        }

    constructor(context: Context) : super(context) {
        setupAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupAttributes(context, attrs, defStyleAttr)
    }

    override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        super.readExtraAttributes(attrs, defStyleAttr)
        
        val declaredStyle = context.theme.obtainStyledAttributes(attrs, R.styleable.IconButton, defStyleAttr, 0)
        // The icon is assigned before the minimum size is computed below, so its intrinsic size is
        // known.
        icon = declaredStyle.getDrawable(R.styleable.IconButton_icon)

        val tintIndex = R.styleable.IconButton_tint
        // Tint is set only when the style declares it. A null tint makes applyStateToViews clear
        // the icon's tint list, so the drawable keeps its own colors.
        if (declaredStyle.hasValue(tintIndex)) {
            tint = declaredStyle.getColor(tintIndex, Color.BLACK)
        }
        declaredStyle.recycle()

        verticalPaddingInDp = 0f
        horizontalPaddingInDp = 0f
        drawableHorizontalMarginInDp = 0f
        backgroundColorPressed = pressedBackgroundColor
        
        setTintForDisabledState(disabledTintColor)

        stateListAnimator = null

        // This value is in pixels. Example: at density 2, 12dp is 24px, so a 48px-wide icon gives
        // a minimum width of 24 + 48 + 24 = 96px.
        val sizeInDp = ColorUtils.dpToPx(context, 12f)
        minimumWidth = sizeInDp + (icon?.intrinsicWidth ?: 0) + sizeInDp
        minimumHeight = sizeInDp + (icon?.intrinsicHeight ?: 0) + sizeInDp

        // TextView keeps its own minWidth and minHeight apart from the View minimums, so both
        // pairs get the same values.
        minWidth = minimumWidth
        minHeight = minimumHeight

        stateCollection = createTintStateList()
    }
    
    private fun getIconStateList() : StateCollection<Drawable?>? {
        return stateList?.alternateDrawable
    }

    private fun setTintForDefaultState(tint: Int?) {
        if (defaultTint != tint) {
            defaultTint = tint
            stateCollection?.setDefaultItem(tint)

            requestStateUpdate()
        }
    }

    override fun applyStateToViews() {
        super.applyStateToViews()

        val mutableTint = stateCollection?.currentItem

        // A null current tint removes any earlier tint instead of leaving a stale color.
        if (mutableTint != null) {
            icon?.setTint(mutableTint)
        } else {
            icon?.setTintList(null)
        }
    }

    fun setIcon(@DrawableRes iconId: Int) {
        icon = ColorUtils.getDrawable(context, iconId)
    }

    private fun setTintForDisabledState(tint: Int?) {
        if (disabledTint != tint) {
            disabledTint = tint
            stateCollection?.putOptionalItem(DrawableState.disabledState, tint)

            requestStateUpdate()
        }
    }

    private fun createTintStateList(): StateCollection<Int?> {
        val tintStates = StateList<Int?>()
            .setDefaultItem(defaultTint)
            .putOptionalItem(
                DrawableState.disabledState,
                disabledTint
            )
        
        return tintStates
    }

    /**
     * The alternate list shows button_background, tinted with the pressed color, only in the
     * pressed state and nothing otherwise.
     */
    override fun createIconStateList(): StateCollection<Drawable?> {
        val pressedDrawable = ColorUtils.getDrawable(context, R.drawable.button_background)
        pressedDrawable?.setTint(backgroundColorPressed)
        val iconStateList = StateList<Drawable?>()
            .putItem(DrawableState.pressedState, pressedDrawable)
            .setDefaultItem(null)
        return iconStateList
    }

    override fun createLeftIconStateList(): StateCollection<Drawable?>? {
        val iconStateList = StateList<Drawable?>()
            .setDefaultItem(icon)
        return iconStateList
    }

    private fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    override fun updateStateListWith(state: DrawableState, animate: Boolean) {
        // If the new state changes the tint, the parent animates even when the caller did not ask
        // for animation.
        val tintChanged = stateCollection?.updateState(state) == true
        super.updateStateListWith(state, animate || tintChanged)
    }

    companion object {
        private val pressedBackgroundColor = ColorUtils.parseColorWithAlpha("#000000", 5)
        private val disabledTintColor = ColorUtils.parseColorWithAlpha("#1A1A1A", 30)
    }
}
