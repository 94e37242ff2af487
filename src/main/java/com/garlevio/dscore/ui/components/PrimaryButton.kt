/*
 * Implements a button as a horizontal layout that holds an icon view and a bold text view, and
 * shows a spinner while loading. Each constructor calls initAttributes, which reads XML
 * attributes, sets padding, text size and margins, builds a ButtonStateList of background, icon,
 * text and text-color items, and adds both child views. Touch, enable and loading changes pick a
 * DrawableState through currentButtonState and pass it to updateStateListWith. When the state list
 * accepts the new state, a refresh is queued that copies the chosen items into the views. The
 * refresh also starts or ends the rotation animator that onDraw uses to paint the spinner.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import util.ColorUtils
import util.TouchUtils
import ui.statelist.ButtonStateList
import ui.statelist.DrawableState
import ui.statelist.StateList

open class PrimaryButton : LinearLayout {
    /**
     * These dp and sp sizes are read by initAttributes, so changing them later has no effect on an
     * inflated button.
     */
    var textSizeInSp = 15f
    var verticalPaddingInDp = 10f
    var horizontalPaddingInDp = 16f
    var maxHeightInDp = 56f
    var drawableHorizontalMarginInDp = 8f

    var backgroundColorDefault = Color.parseColor("#FF1A1A1A")
    var backgroundColorDisabled = Color.parseColor("#461A1A1A")
    var backgroundColorPressed = Color.parseColor("#FF666666")

    /**
     * Stays at -1 unless android:minWidth is set in XML.
     */
    var minWidth: Int = -1
    var minHeight: Int = ColorUtils.dpToPx(
        context,
        40f
    )
    /**
     * This initializer does not run the setter below, so initAttributes assigns maxHeight again to
     * push it into both child views.
     */
    var maxHeight: Int = ColorUtils.dpToPx(
        context,
        maxHeightInDp
    )

        set(value) {
            field = value
            textView.maxHeight = maxHeight
            iconView.maxHeight = maxHeight
        }

    /**
     * As with maxHeight, only the reassignment in initAttributes and the call in
     * onAttachedToWindow apply this value to the icon.
     */
    var compoundDrawableHorizontalMargin: Int =
        ColorUtils.dpToPx(
            context,
            drawableHorizontalMarginInDp
        )

        set(value) {
            field = value
            applyIconMargin(value)
        }

    open var textColorDefault = Color.parseColor("#FFFFFFFF")

    /**
     * Y position of the last ACTION_DOWN, which TouchUtils.resolvePressing uses for the later
     * events of the same gesture.
     */
    var yAtActionDown: Float = 0f
    /**
     * The equality check means only real changes trigger a state recompute.
     */
    var isPressing: Boolean = false
        set(value) {
            if (field == value) {
                return
            }

            field = value
            updateStateListWith(currentButtonState, forceUpdate = true)
        }

    /**
     * Turning loading on also disables the button. Turning it off leaves isEnabled as it is, so
     * callers must enable the button again themselves.
     */
    var loading: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            if (value) {
                isEnabled = false
            }
            updateStateListWith(currentButtonState, forceUpdate = true)
        }

    var stateList: ButtonStateList? = null
        private set
    var minimumButtonRectF: RectF? = null
        private set
    private val iconView: AppCompatImageView = AppCompatImageView(context)
    private val textView: AppCompatTextView = AppCompatTextView(context).apply {
            paint.isFakeBoldText = true
        }

    /**
     * Loaded on first use. Its bounds are placed at the origin at intrinsic size, and
     * drawLoadingSpinner moves the canvas to centre it.
     */
    private val loadingDrawable: Drawable? by lazy {
        ColorUtils.getDrawable(context, R.drawable.loading_spinner)?.apply {
            setBounds(
                0,
                0,
                intrinsicWidth,
                intrinsicHeight
            )
        }
    }

    /**
     * Runs one full turn per second with a linear interpolator, repeating until end() is called.
     * Each frame invalidates the button so onDraw can paint the spinner at the new angle.
     */
    private val angleAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            startDelay = 0
            duration = 1000L
            addUpdateListener {
                this@PrimaryButton.postInvalidate()
            }
        }
    }

    /**
     * Held in one field so that scheduleStateUpdate can pass the same callback to both
     * removeCallbacks and post.
     */
    private val updateStateCallback = {
        applyStateToViews()
    }

    var ellipsize: TextUtils.TruncateAt
        get() = textView.ellipsize
        set(value) {
            textView.ellipsize = value
        }

    var maxLines: Int
        get() = textView.maxLines
        set(value) {
            textView.maxLines = value
        }

    var leftIconDrawable: Drawable?
        get() = leftIconDrawableForDefaultState
        set(value) {
            leftIconDrawableForDefaultState = value
        }

    /**
     * All the icon and text setters below share a pattern. They skip only when the old value is
     * non-null and equal, so setting null twice still schedules a refresh. During construction
     * stateList is still null, so only the field changes, and the create functions later read the
     * fields.
     */
    var leftIconDrawableForDefaultState: Drawable? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.alternateDrawable?.putItem(DrawableState.emptyState, value)
            requestStateUpdate()
        }

    var leftIconDrawableForDisableState: Drawable? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.alternateDrawable?.putItem(DrawableState.disabledState, value)
            requestStateUpdate()
        }

    var leftIconDrawableForLoadingState: Drawable? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.alternateDrawable?.putItem(DrawableState.loadingState, value)
            requestStateUpdate()
        }

    /**
     * The setter casts without a null check, so it throws if called before iconView has
     * MarginLayoutParams, which addView in initAttributes supplies.
     */
    var leftIconDrawableMarginRight: Int
        get() = (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        set(value) {
            (iconView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                value,
                (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
        }

    var text: CharSequence?
        get() = textForDefaultState
        set(value) {
            textForDefaultState = value
        }

    /**
     * Unlike the other text states, this value is stored as the list's default item, which
     * applyStateToViews falls back to.
     */
    var textForDefaultState: CharSequence? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.text?.setDefaultItem(value)
            requestStateUpdate()
        }

    var textForDisabledState: CharSequence? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.text?.putItem(DrawableState.disabledState, value)
            requestStateUpdate()
        }

    var textForLoadingState: CharSequence? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.text?.putItem(DrawableState.loadingState, value)
            requestStateUpdate()
        }

    var textForPressedState: CharSequence? = null
        set(value) {
            if (field != null && field == value) {
                return
            }
            field = value
            stateList?.text?.putItem(DrawableState.pressedState, value)
            requestStateUpdate()
        }

    /**
     * Priority is loading, then pressing, then disabled. For example, a disabled button that is
     * also loading reports loadingState.
     */
    open val currentButtonState: DrawableState
        get() = when {
            loading -> {
                DrawableState.loadingState
            }
            isPressing -> {
                DrawableState.pressedState
            }
            isEnabled.not() -> {
                DrawableState.disabledState
            }
            else -> {
                DrawableState.emptyState
            }
        }

    val currentLeftIconDrawable: Drawable?
        get() = iconView.drawable

    val currentText: CharSequence?
        get() = textView.text

    val currentTextColor: Int
        get() = textView.currentTextColor

    /**
     * Every constructor finishes in initAttributes, which runs after all property initializers, so
     * iconView, textView and the lazy fields already exist.
     */
    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Hook for subclasses to change the dp and sp fields or the defaults before XML attributes are
     * read.
     */
    protected open fun beforeInitAttributes() {}

    private fun applyIconMargin(margin: Int) {
        // Returns without change while iconView has no layout params, for example before it has
        // been added to this layout.
        with(iconView.layoutParams as? ViewGroup.MarginLayoutParams ?: return) {
            marginStart = margin
            marginEnd = margin
        }
    }

    /**
     * Disabled buttons ignore touches, so isPressing cannot turn on. A null result from
     * resolvePressing leaves isPressing unchanged.
     */
    private fun updatePressingFromTouch(event: MotionEvent?) {
        if (isEnabled.not()) {
            return
        }
        if (event?.action == MotionEvent.ACTION_DOWN) {
            yAtActionDown = event.y
        }
        if (event != null) {
            TouchUtils.resolvePressing(
                event,
                yAtActionDown
            )?.let {
                isPressing = it
            }
        }
    }

    /**
     * In the layout editor the refresh runs at once. Otherwise a pending refresh is dropped and a
     * new one is posted, so several setters called together lead to one later applyStateToViews.
     */
    private fun scheduleStateUpdate() {
        if (isInEditMode) {
            updateStateCallback()
        } else {
            removeCallbacks(updateStateCallback)
            post(updateStateCallback)
        }
    }

    /**
     * Rotates the canvas about the centre of the visible rect, then translates it by half the
     * drawable's size. For example, with a 200x48 rect and a 24x24 spinner, the rotation pivot is
     * (100, 24) and the translation is (88, 12).
     */
    private fun drawLoadingSpinner(canvas: Canvas) {
        val rect = Rect().also { rect ->
            getLocalVisibleRect(rect)
        }
        val loadingDrawable = drawableForLoadingState ?: return
        val angle = angleAnimatorForLoadingState.animatedValue as Float
        canvas.rotate(
            angle,
            rect.exactCenterX(),
            rect.exactCenterY()
        )
        canvas.translate(
            rect.exactCenterX() - loadingDrawable.intrinsicWidth / 2f,
            rect.exactCenterY() - loadingDrawable.intrinsicHeight / 2f
        )
        loadingDrawable.draw(canvas)
    }

    /**
     * Order matters here. The subclass hook runs first, then XML values are read using the current
     * fields as defaults, then the subclass reads its own attributes. Only after that are the
     * state lists built, so they capture the final values.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        beforeInitAttributes()
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PrimaryButton,
            defStyleAttr,
            0
        ).apply {
                minWidth = getDimensionPixelSize(R.styleable.PrimaryButton_android_minWidth, minWidth)
                minHeight = getDimensionPixelSize(R.styleable.PrimaryButton_android_minHeight, minHeight)
                textColorDefault = getColor(R.styleable.PrimaryButton_textColorDefault, textColorDefault)
                backgroundColorDefault = getColor(
                    R.styleable.PrimaryButton_backgroundColorDefault,
                    backgroundColorDefault
                )
                backgroundColorDisabled = getColor(
                    R.styleable.PrimaryButton_backgroundColorDisabled,
                    backgroundColorDisabled
                )
                backgroundColorPressed = getColor(
                    R.styleable.PrimaryButton_backgroundColorPressed,
                    backgroundColorPressed
                )
                // A missing drawable attribute keeps the value already in the field.
                leftIconDrawableForDefaultState = getDrawable(R.styleable.PrimaryButton_leftIconDrawableForDefaultState)
                    ?: leftIconDrawableForDefaultState
                leftIconDrawableForLoadingState = getDrawable(R.styleable.PrimaryButton_leftIconDrawableForLoadingState)
                    ?: leftIconDrawableForLoadingState
                leftIconDrawableForDisableState = getDrawable(R.styleable.PrimaryButton_leftIconDrawableForDisableState)
                    ?: leftIconDrawableForDisableState
                // The default text is read with getString, which drops styling. The other texts
                // use getText and keep any spans.
                textForDefaultState = getString(R.styleable.PrimaryButton_textForDefaultState)
                    ?: textForDefaultState
                textForDisabledState = getText(R.styleable.PrimaryButton_textForDisabledState)
                    ?: textForDisabledState
                textForLoadingState = getText(R.styleable.PrimaryButton_textForLoadingState) ?: textForLoadingState
                textForPressedState = getText(R.styleable.PrimaryButton_textForPressedState) ?: textForPressedState
                isEnabled = getBoolean(R.styleable.PrimaryButton_android_enabled, true)
                // Setting loading to true here also calls setEnabled(false), overriding the
                // enabled attribute read just above.
                loading = getBoolean(R.styleable.PrimaryButton_loading, false)
                recycle()
            }
        readExtraAttributes(attrs, defStyleAttr)

        // Reassigning these runs their setters. At this point iconView has not been added, so
        // applyIconMargin still finds no layout params.
        maxHeight = ColorUtils.dpToPx(
            context,
            maxHeightInDp
        )
        compoundDrawableHorizontalMargin = ColorUtils.dpToPx(
            context,
            drawableHorizontalMarginInDp
        )
        setPaddingRelative(
            ColorUtils.dpToPx(
                context,
                horizontalPaddingInDp
            ),
            ColorUtils.dpToPx(
                context,
                verticalPaddingInDp
            ),
            ColorUtils.dpToPx(
                context,
                horizontalPaddingInDp
            ),
            ColorUtils.dpToPx(
                context,
                verticalPaddingInDp
            )
        )
        // The sp value is converted to pixels first and then applied as a PX unit, so font scaling
        // is applied once. For example, 15sp at density 2 with font scale 1 gives 30px.
        applyTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ColorUtils.spToPx(
                context,
                textSizeInSp
            )
        )

        textAlignment = TEXT_ALIGNMENT_CENTER
        isClickable = true
        setAllCaps(false)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        val backgroundStateList =
            createIconStateList()
        val leftIconStateList =
            createLeftIconStateList()
        val textStateList =
            createTextStateList()
        val colorStateList =
            createTextColorStateList()
        // Clears any state list animator so that pressing changes only the state list items shown.
        stateListAnimator = null
        this.stateList = ButtonStateList(
            backgroundStateList,
            leftIconStateList,
            textStateList,
            colorStateList
        )
        gravity = Gravity.CENTER
        addView(iconView)
        addView(textView)
        // The first state list update happens only after both child views are attached, so
        // applyStateToViews has real views to write into.
        updateStateListWith(currentButtonState)
    }

    protected open fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {}

    private fun applyTextSize(complexUnit: Int, textSizeInPx: Float) {
        textView.setTextSize(
            complexUnit,
            textSizeInPx
        )
    }

    private fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    /**
     * The background comes from the button_background drawable, recoloured for each state by
     * createStateListDrawable.
     */
    protected open fun createIconStateList(): ui.statelist.StateCollection<Drawable?> {
        val drawable = ColorUtils.getDrawable(
            context,
            R.drawable.button_background
        )
        return createStateListDrawable(
            drawable,
            backgroundColorDefault,
            backgroundColorDisabled,
            backgroundColorPressed
        )
    }

    /**
     * The pressed state has no entry here, so while pressed the icon comes from whatever the
     * StateList resolves, with the default item as the fallback in applyStateToViews.
     */
    protected open fun createLeftIconStateList(): ui.statelist.StateCollection<Drawable?>? {
        return StateList<Drawable?>().putItem(
            DrawableState.disabledState,
            leftIconDrawableForDisableState
        )
            .putItem(
                DrawableState.loadingState,
                leftIconDrawableForLoadingState
            )
            .setDefaultItem(leftIconDrawableForDefaultState)
    }

    protected open fun createTextStateList(): ui.statelist.StateCollection<CharSequence?> {
        return StateList<CharSequence?>()
            .putOptionalItem(
                DrawableState.disabledState,
                textForDisabledState
            )
            .putOptionalItem(
                DrawableState.pressedState,
                textForPressedState
            )
            .putOptionalItem(
                DrawableState.loadingState,
                textForLoadingState
            )
            .setDefaultItem(textForDefaultState)
    }

    /**
     * Only a default colour is set, so every state shows textColorDefault unless a subclass
     * overrides this.
     */
    protected open fun createTextColorStateList(): ui.statelist.StateCollection<Int?> {
        return StateList<Int?>().setDefaultItem(textColorDefault)
    }

    /**
     * The icon margin is applied again here because by now addView has given iconView its layout
     * params. A button that is still loading restarts its spinner on reattach.
     */
    override fun onAttachedToWindow() {
        applyIconMargin(compoundDrawableHorizontalMargin)
        super.onAttachedToWindow()
        if (loading) {
            angleAnimatorForLoadingState.start()
        }
    }

    override fun onDetachedFromWindow() {
        // The spinner stops while the button is off the window and starts again on attach.
        angleAnimatorForLoadingState.end()
        super.onDetachedFromWindow()
    }

    /**
     * While loading, the spinner is drawn over the background and both children are hidden. They
     * become visible again only when applyStateToViews runs after loading ends.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (loading) {
            drawLoadingSpinner(canvas)
            iconView.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }

    /**
     * The layout is measured once normally and then measured again only when its height falls
     * outside the range. For example, at density 3 the limits are 120 to 168 px, so a 100px result
     * is measured again as exactly 120px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips the clamp entirely when maxHeight is zero or negative.
        if (maxHeight <= 0 && maxHeight <= 0) {
            return
        }
        // A height equal to maxHeight is not in this range, but neither branch below changes it.
        if (minHeight <= measuredHeight && measuredHeight < maxHeight) {
            return
        }
        // Measure again with the height clamped to maxHeight or raised to minHeight.
        if (measuredHeight > maxHeight) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    View.MeasureSpec.AT_MOST
                )
            )
        } else if (measuredHeight < minHeight) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    minHeight,
                    View.MeasureSpec.EXACTLY
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        updatePressingFromTouch(event)
        return super.onTouchEvent(event)
    }

    protected open fun requestStateUpdate() {
        scheduleStateUpdate()
    }

    /**
     * Each item uses the current state's entry and falls back to the default item. A null icon or
     * null text hides its view, and the colour tints both the text and the icon drawable.
     */
    protected open fun applyStateToViews() {
        val stateList = this.stateList ?: return
        background = stateList.drawable?.currentItem ?: stateList.drawable?.defaultItem
        iconView.setImageDrawable(
            stateList.alternateDrawable?.currentItem ?: stateList.alternateDrawable?.defaultItem
        )
        iconView.visibility = iconView.drawable?.let {
            View.VISIBLE
        } ?: View.GONE
        textView.text = stateList.text?.currentItem ?: stateList.text?.defaultItem
        textView.visibility = textView.text?.let {
            View.VISIBLE
        } ?: View.GONE
        (stateList.color?.currentItem ?: stateList.color?.defaultItem)?.let {
            setTextColor(it)
            iconView.drawable?.setTint(it)
        }

        // This keeps the animator in step with the loading state, whether the refresh came from
        // the loading setter or from another change.
        if (currentButtonState == DrawableState.loadingState) {
            angleAnimatorForLoadingState.start()
        } else {
            angleAnimatorForLoadingState.end()
        }
    }

    fun setAllCaps(allCaps: Boolean) {
        textView.isAllCaps = allCaps
    }

    /**
     * Only a real change calls super and recomputes the state, so repeated calls with the same
     * value do nothing.
     */
    override fun setEnabled(enabled: Boolean) {
        if (isEnabled.xor(enabled)) {
            super.setEnabled(enabled)
            updateStateListWith(currentButtonState, forceUpdate = true)
        }
    }

    /**
     * A refresh is queued only when stateList's setState call returns true. Before stateList
     * exists the comparison is false, so nothing is scheduled.
     */
    protected open fun updateStateListWith(state: DrawableState, forceUpdate: Boolean = false) {
        if (stateList?.setState(state) == (forceUpdate or true)) {
            requestStateUpdate()
        }
    }

    /**
     * Stores the text as the default-state text, which queues a refresh, and also writes it
     * straight into textView with the given buffer type.
     */
    fun setText(text: CharSequence, type: TextView.BufferType? = null) {
        textForDefaultState = text
        textView.setText(
            text,
            type
        )
    }

    /**
     * Forwards the alignment to textView so the label follows the button's alignment.
     */
    override fun setTextAlignment(textAlignment: Int) {
        super.setTextAlignment(textAlignment)
        textView.textAlignment = textAlignment
    }

    /**
     * Open so that subclasses can supply a different spinner drawable.
     */
    protected open val drawableForLoadingState: Drawable?
        get() = loadingDrawable

    private val angleAnimatorForLoadingState: ValueAnimator
        get() = angleAnimator

    companion object {
        /**
         * The white ColorDrawable acts as the ripple mask, keeping the ripple inside the
         * drawable's opaque area.
         */
        fun createRippleDrawable(drawable: Drawable?, @ColorInt rippleColor: Int): RippleDrawable {
            return RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                drawable,
                ColorDrawable(Color.WHITE)
            )
        }

        /**
         * The pressed and disabled items are separate copies made through
         * constantState.newDrawable and mutate, so tinting them leaves the default ripple
         * untouched. A drawable without a constant state gives a null item for that state.
         */
        fun createStateListDrawable(
            drawable: Drawable?,
            @ColorInt rippleColor: Int,
            @ColorInt disabledColor: Int,
            @ColorInt pressedColor: Int
        ): ui.statelist.StateCollection<Drawable?> {
            val rippleDrawable = createRippleDrawable(
                drawable,
                rippleColor
            )
            return StateList<Drawable?>().putItem(
                DrawableState.pressedState,
                rippleDrawable.mutate().constantState
                    ?.newDrawable()
                    ?.mutate()
                    ?.apply {
                        setTint(pressedColor)
                    }
            ).putItem(
                DrawableState.disabledState,
                drawable?.mutate()?.constantState
                    ?.newDrawable()
                    ?.mutate()
                    ?.apply {
                        setTint(disabledColor)
                    }
            ).setDefaultItem(rippleDrawable)
        }
    }
}
