/*
 * Builds a single-line input field from a background view, an optional leading icon, an edit text,
 * a clear button and an error label, laid out in the init block with a ConstraintSet. A derived
 * state (disabled, focused, error or empty) is computed from the edit text and the error label.
 * That state feeds two state lists: one picks the background drawable, the other picks the tint
 * shared by the icon, the text and the clear button. refreshState applies both and runs on focus
 * changes, on error changes and from setEnabled. Any text change clears the error, which in turn
 * notifies onErrorStateChanged. The cursor and selection handles are tinted through TextView
 * accessors or, where SdkVersion reports no support for them, through reflection.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garlevio.enterprise.iamvz.R
import ui.statelist.DrawableState
import statelist.SdkVersion
import ui.statelist.StateCollection
import ui.statelist.StateList
import util.ColorUtils
import utils.MarginUtils
import utils.TextChangeEvent
import kotlin.math.roundToInt

/**
 * TextInput: provides error-handling logic in
 * addition to focused and disabled color states
 */
class TextInput(
  context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

  // internal stuff
  private val backgroundStateDrawable = buildBackgroundState(context)
  /**
   * Both state lists are declared above the init block, so they exist before init reaches
   * refreshState through isEnabled and error.
   */
  private val tintState = buildTintState()

  /**
   * These views are assigned in the init block, in the order they are added to the layout.
   */
  internal val backgroundView: View
  internal val iconView: AppCompatImageView
  internal val textEdit: AppCompatEditText
  internal val clearBtn: AppCompatImageButton
  internal val errorView: AppCompatTextView

  var hint: CharSequence?
    get() = textEdit.hint
    set(value) { textEdit.hint = value }

  /**
   * Checks run in priority order: disabled, then focused, then error, then empty. For example, a
   * focused field that has an error reports focusedState, and the error background only shows once
   * focus leaves.
   */
  private val currentState get(): DrawableState =
    if (!textEdit.isEnabled) DrawableState.disabledState
    else if (textEdit.isFocused) DrawableState.focusedState
    else if (errorView.text.isNotEmpty()) DrawableState.errorState
    else DrawableState.emptyState

  init {
    val spacing1 = ColorUtils.dpToPx(context, 8f)
    val spacing2 = ColorUtils.dpToPx(context, 16f)
    val clearbtnWidth = ColorUtils.dpToPx(context, 32f)

    // All values are copied out before recycle, because the TypedArray must not be used after it
    // is recycled.
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.TextInput, defStyleAttr, 0)

    // read attributes from layout
    val iconDrawable = a.getDrawable(R.styleable.TextInput_textInputIcon)
    val isInputEnabled = a.getBoolean(R.styleable.TextInput_textInputEnabled, true)
    val hintText = a.getString(R.styleable.TextInput_textInputHint)
    val textContent = a.getString(R.styleable.TextInput_textInputText)
    // If the attribute is missing, imeOptions falls back to 0 and inputType falls back to
    // TYPE_CLASS_TEXT.
    val imeOptionsValue = a.getInteger(R.styleable.TextInput_textInputImeOptions, 0)
    val inputType = a.getInteger(R.styleable.TextInput_textInputInputType, InputType.TYPE_CLASS_TEXT)

    a.recycle()

    // create and build sub components
    backgroundView = View(context).apply {
      id = ViewCompat.generateViewId()
      isClickable = false
      isFocusable = false
      isFocusableInTouchMode = false
    }
    // A 0 by 0 size in ConstraintLayout means "match constraints", so the ConstraintSet below
    // determines the view's size.
    addView(backgroundView, LayoutParams(0, 0))

    iconView = AppCompatImageView(context).apply {
      id = ViewCompat.generateViewId()
      isClickable = false
      isFocusable = false
      isFocusableInTouchMode = false
      setBackgroundColor(Color.TRANSPARENT)
      setImageDrawable(iconDrawable)
      MarginUtils.setVisible(this, iconDrawable != null)
    }
    addView(iconView, LayoutParams(spacing2, spacing2))

    textEdit = AppCompatEditText(context).apply {
      id = ViewCompat.generateViewId()
      // Each focus change goes through onFocusChange, which refreshes the state and then notifies
      // onFocusListener.
      onFocusChangeListener = OnFocusChangeListener {
          _, isFocused -> onFocusChange(this@TextInput, isFocused) }
      setBackgroundColor(Color.TRANSPARENT)
      hint = hintText
      setInputType(inputType)
      typeface = Typeface.SANS_SERIF
      maxLines = 1
      gravity = Gravity.CENTER_VERTICAL
      imeOptions = imeOptionsValue
      // The initial text is set before the TextWatcher is added, so it does not clear the error.
      setText(textContent)
    }
    addView(textEdit, LayoutParams(0, LayoutParams.WRAP_CONTENT))

    clearBtn = AppCompatImageButton(context).apply {
      id = ViewCompat.generateViewId()
      isFocusable = false
      isFocusableInTouchMode = false
      setBackgroundColor(Color.TRANSPARENT)
      setImageResource(R.drawable.text_input_clear)
      setOnClickListener { clearText(this@TextInput) }
      // At construction the edit text has normally not gained focus, so this usually evaluates to
      // true and the button starts hidden.
      val hideClearBtn: Boolean =
        if (textEdit.isFocused) { textContent.isNullOrEmpty() } else true
      MarginUtils.setGone(this, hideClearBtn)
    }
    addView(clearBtn, LayoutParams(clearbtnWidth, clearbtnWidth))

    errorView = AppCompatTextView(context).apply {
      id = ViewCompat.generateViewId()
      isClickable = false
      isFocusable = false
      isFocusableInTouchMode = false
      setBackgroundColor(Color.TRANSPARENT)
      setTextColor(0xFFCF4937.toInt()) // #FFCF4937
    }
    addView(errorView, LayoutParams(0, LayoutParams.WRAP_CONTENT))

    // place sub components using constraint set
    ConstraintSet().run {
      // clone copies the children's current constraints so the connect calls add to them; applyTo
      // writes the result back.
      clone(this@TextInput)
      // backgroundView : full width, from the top down to the bottom of textEdit
      connect(backgroundView.id, START, PARENT_ID, START, 0)
      connect(backgroundView.id, END, PARENT_ID, END, 0)
      connect(backgroundView.id, TOP, PARENT_ID, TOP, 0)
      // Ending the background at the edit text's bottom keeps the error label outside the
      // background.
      connect(backgroundView.id, BOTTOM, textEdit.id, BOTTOM, 0)

      // iconView : start free spacing2, centered vertically on textEdit
      connect(iconView.id, START, PARENT_ID, START, spacing2)
      // The matching top and bottom margins center the icon vertically on the edit text.
      connect(iconView.id, TOP, textEdit.id, TOP, spacing1)
      connect(iconView.id, BOTTOM, textEdit.id, BOTTOM, spacing1)

      // textEdit : at TOP, between iconView and clearBtn
      //            if errorView is GONE, no bottom margin is kept
      connect(textEdit.id, START, iconView.id, END, spacing1)
      connect(textEdit.id, END, clearBtn.id, START, spacing1)
      connect(textEdit.id, TOP, PARENT_ID, TOP, 0)
      connect(textEdit.id, BOTTOM, errorView.id, TOP, spacing1)
      setGoneMargin(textEdit.id, BOTTOM, 0)

      // clearBtn : align end with some free spacing, centered vertically on textEdit
      connect(clearBtn.id, END, PARENT_ID, END, spacing1)
      connect(clearBtn.id, TOP, textEdit.id, TOP, 0)
      connect(clearBtn.id, BOTTOM, textEdit.id, BOTTOM, 0)

      // errorView : align start, end and bottom with parent
      connect(errorView.id, START, PARENT_ID, START)
      connect(errorView.id, END, PARENT_ID, END)
      connect(errorView.id, BOTTOM, PARENT_ID, BOTTOM)

      applyTo(this@TextInput)
    }

    // finally: setup remaining main layout attribs
    setBackgroundColor(Color.TRANSPARENT)

    // A tap anywhere on the container forwards focus to the edit text. FOCUS_AFTER_DESCENDANTS
    // lets the children take focus before the layout itself.
    setOnClickListener { requestEditFocus(this@TextInput) }
    descendantFocusability = FOCUS_AFTER_DESCENDANTS

    // clear the error and update clear button visibility on text changes
    textEdit.addTextChangedListener(object: TextWatcher {
      override fun afterTextChanged(s: Editable?) = Unit
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

      // Every change goes through the error setter, which refreshes the state and may invoke
      // onErrorStateChanged. The clear button is updated only when TextChangeEvent.hasChanged is
      // true.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val evt = TextChangeEvent(textEdit, s ?: "", start, before, count)
        error = null
        if (evt.hasChanged()) {
          MarginUtils.setGone(clearBtn, !textEdit.isFocused || evt.target().text.isNullOrEmpty())
        }
      }
    })

    // The cursor is tinted once here with tintState's current item. Later tint updates in
    // refreshState do not recolor the cursor.
    tintState.currentItem?.let { setCursorColor(textEdit, it) }
    // Assigning isEnabled calls the overridden setEnabled, which enables textEdit and refreshes
    // the state.
    isEnabled = isInputEnabled
    // Clearing the error hides the label and refreshes the state. onErrorStateChanged is still
    // null at this point, so no callback fires.
    this.let { it.error = null }
  }

  // listeners
  fun addTextChangeListener(
    action: (TextInput, CharSequence) -> Unit) : Unit = textEdit.run {
    // Each call adds another watcher. Watchers run in the order they are added, so the internal
    // watcher from init has already cleared the error by the time action receives the full current
    // text.
    addTextChangedListener(object: TextWatcher {
      override fun afterTextChanged(s: Editable?) = Unit
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val evt = TextChangeEvent(this@run, s ?: "", start, before, count)
        action(this@TextInput, evt.target().text as CharSequence)
      }
    })
  }

  // public getters/setters
  var iconBeforeText: Drawable?
    get() = iconView.drawable
    set(value) { iconView.setImageDrawable(value) }

  /**
   * The setter triggers the text watchers, so setting text also clears any error.
   */
  var text: CharSequence
    get() = textEdit.text as CharSequence
    set(value) { textEdit.setText(value) }

  /**
   * The label is gone when the value is null or blank. The callback receives true only for a
   * non-empty value: "Required" reports true, null reports false. The callback is detached while
   * it runs, so a callback that sets error again does not recurse, and it is restored afterwards.
   */
  var error: CharSequence?
    get() = errorView.text
    set(value) {
      errorView.text = value
      MarginUtils.setGone(errorView, !(value?.isNotBlank() ?: false))
      refreshState()
      onErrorStateChanged?.let {
        this.onErrorStateChanged = null
        it(this, !value.isNullOrEmpty())
        this.onErrorStateChanged = it
      }
    }

  var onErrorStateChanged: ((TextInput, Boolean) -> Unit)? = null

  /**
   * This is invoked after refreshState on every focus change of the edit text.
   */
  var onFocusListener: ((TextInput, Boolean) -> Unit)? = null

  var imeOptions: Int
    get() = textEdit.imeOptions
    set(value) { textEdit.imeOptions = value }

  val isTextEmpty: Boolean get() { return textEdit.text.isNullOrEmpty() }
  val hasText: Boolean get() = !isTextEmpty

  // public methods
  fun setEditorActionListener(action: TextInput.() -> Boolean) {
    textEdit.setOnEditorActionListener {
          _, actionId, event -> handleEditorAction(action, this@TextInput, actionId, event) }
  }

  fun selectAll() { textEdit.setSelection(0, textEdit.length()) }

  // override methods
  override fun setEnabled(value: Boolean) {
    super.setEnabled(value)
    textEdit.isEnabled = value
    refreshState()
  }

  // internal methods
  private fun setCursorColor(v: TextView, @ColorInt color: Int) = v.run {
    if (SdkVersion.supportsTextCursorDrawable()) {
      // Each drawable is tinted and then set back on the view so that the tinted instance is the
      // one used.
      textCursorDrawable = textCursorDrawable?.apply { setTint(color) }
      textSelectHandle?.let { it.setTint(color); setTextSelectHandle(it) }
      textSelectHandleLeft?.let { it.setTint(color); setTextSelectHandleLeft(it) }
      textSelectHandleRight?.let { it.setTint(color); setTextSelectHandleRight(it) }
    }
    else {
      // legacy: tint the editor drawables through reflection
      setCursorColorLegacy(this, color)
    }
    setHighlightColor(Color.argb((Color.alpha(color) * 0.4).roundToInt(),
        Color.red(color), Color.green(color), Color.blue(color)))
  }

  /**
   * Reads a resource id from a private TextView field, loads and tints that drawable, then writes
   * it into the named field on the editor. Array-typed fields receive two copies of it. An empty
   * fieldName skips the write. A missing field is logged and skipped.
   */
  private fun tintDrawableField(
    @ColorInt color: Int, textView: TextView,
    resourceName: String, editor: Any,
    fieldName: String) {
    val resId = try {
      TextView::class.java.getDeclaredField(resourceName).run {
        isAccessible = true
        getInt(textView)
      }
    }
    catch (e: NoSuchFieldException) {
      Log.e("TextInput", "${resources.getResourceEntryName(id)}: setDrawableColor: no field \"$resourceName\"", e)
      return
    }

    // Returns without changes if the resource cannot be loaded.
    val drawable = ContextCompat.getDrawable(textView.context, resId) ?: return
    drawable.setTint(color)

    if (fieldName.isNotEmpty()) {
      try {
        editor::class.java.getDeclaredField(fieldName).run {
          isAccessible = true
          if (type.isArray) set(editor, arrayOf(drawable, drawable))
          else set(editor, drawable)
        }
      }
      catch (e: NoSuchFieldException) {
        Log.e("TextInput", "${resources.getResourceEntryName(id)}: setCursorColor: no field \"$fieldName\"", e)
      }
    }
  }

  /**
   * Reads TextView's private mEditor field and returns if it is missing or null. Otherwise it
   * tints the cursor and the three selection handles one by one.
   */
  private fun setCursorColorLegacy(v: TextView, @ColorInt color: Int) {
    val editor: Any = try {
      TextView::class.java.getDeclaredField("mEditor").run {
        isAccessible = true
        get(v)
      } ?: return
    }
    catch (e: NoSuchFieldException) {
      Log.e("TextInput", "${resources.getResourceEntryName(id)}: setCursorColor: no field \"mEditor\"", e)
      return
    }

    // the mCursorDrawable field is skipped where SdkVersion reports it as missing
    tintDrawableField(color, v, "mCursorDrawableRes", editor, if (SdkVersion.hasNoCursorDrawableField()) "" else "mCursorDrawable")
    tintDrawableField(color, v, "mTextSelectHandleRes", editor, "mSelectHandleCenter")
    tintDrawableField(color, v, "mTextSelectHandleLeftRes", editor, "mSelectHandleLeft")
    tintDrawableField(color, v, "mTextSelectHandleRightRes", editor, "mSelectHandleRight")
  }

  /**
   * The background and tints are reapplied only when updateState returns true. The clear button's
   * visibility is recomputed on every call: it is shown only while the edit text has focus and
   * text.
   */
  private fun refreshState() {
    val s = currentState
    if (backgroundStateDrawable.updateState(s)) {
      ViewCompat.setBackground(backgroundView, backgroundStateDrawable.currentItem!!)
    }
    if (tintState.updateState(s)) {
      val color = tintState.currentItem!!
      // The same color tints the icon, colors the text and tints the clear button.
      val colorStateList = color.let { ColorStateList.valueOf(it) }
      iconView.imageTintList = colorStateList
      textEdit.setTextColor(color)
      clearBtn.imageTintList = colorStateList
    }
    MarginUtils.setGone(clearBtn, !textEdit.isFocused || text.isEmpty())
  }

  companion object {

    /**
     * Only the focused and error states have their own drawables; disabled and empty are left to
     * the default item.
     */
    private fun buildBackgroundState(context: Context) : StateCollection<Drawable?> {
      val drawableDefault = ColorUtils.getDrawable(context, R.drawable.text_input_background)
      val drawableFocused = ColorUtils.getDrawable(context, R.drawable.text_input_background_focused)
      val drawableError = ColorUtils.getDrawable(context, R.drawable.text_input_background_error)

      return StateList<Drawable?>().run {
        putItem(DrawableState.focusedState, drawableFocused)
        putItem(DrawableState.errorState, drawableError)
        setDefaultItem(drawableDefault)
      }
    }

    /**
     * Only the disabled state gets its own color, so focus and error do not change the tint.
     */
    private fun buildTintState() : StateCollection<Int> = StateList<Int>().run {
      putItem(DrawableState.disabledState, 0xFF666666.toInt())
      setDefaultItem(0xFF1A1A1A.toInt())
    }

    /**
     * These companion helpers take the TextInput explicitly, which lets them reach its private
     * members.
     */
    private fun onFocusChange(textInput: TextInput, isFocused: Boolean) {
      textInput.run {
        refreshState()
        onFocusListener?.invoke(this, isFocused)
      }
    }

    private fun clearText(textInput: TextInput) {
      textInput.run {
        // Clearing the text fires the watchers, which clears any error, and the focus request then
        // shows the clear button only if text remains.
        textEdit.setText(null)
        textEdit.requestFocus()
      }
    }

    private fun requestEditFocus(textInput: TextInput) {
      textInput.textEdit.requestFocus()
    }

    /**
     * An Enter key event or IME_ACTION_GO triggers the action; anything else returns false so
     * default handling continues. For a hardware Enter, the down event runs the action and the up
     * event is consumed without running it. An IME GO with a null event runs the action once.
     */
    private fun handleEditorAction(
      action: TextInput.() -> Boolean,
      textInput: TextInput,
      actionId: Int,
      event: KeyEvent?
    ): Boolean {
      val dispatch: Boolean =
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) true
        else (actionId == EditorInfo.IME_ACTION_GO)
      return when {
        !dispatch -> false
        event?.action == KeyEvent.ACTION_UP -> true
        else -> textInput.action()
      }
    }
  }
}
