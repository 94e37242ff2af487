/*
 * Renders one selectable poll answer made of a radio button, an image, a title and a result bar,
 * all inflated from a layout in init. A tap on the row toggles selection and notifies
 * onSelectionChangedListener, and a tap on the image goes to onClickImageListener. Raw touches
 * keep a separate pressing flag up to date. Each state setter stores its flag and calls
 * updateViews, which asks getCurrentState to merge selected, submitted and pressing into one
 * DrawableState and then sets the checkmark, background and bar visibility from it. Once
 * submitted, the selection can no longer be toggled, and the results show unless shouldHideResult
 * is set.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import util.ColorUtils
import util.TouchUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ui.statelist.DrawableState

class PollOptionView : FrameLayout, View.OnClickListener {
  interface OnSelectionChangedListener {
    fun onSelectionChanged(pollOptionView: PollOptionView)
  }

  /**
   * Holds the data for one option. equals and hashCode compare all three fields, and a null
   * imageUri hashes as 0, so two models with the same id but different titles are unequal.
   */
  class PollOptionModel(val optionId: Long, val title: String, val imageUri: String?) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is PollOptionModel) {
        return false
      }
      if (optionId != other.optionId) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (imageUri != other.imageUri) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = optionId.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + (imageUri?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PollOptionModel(optionId=" +
        optionId +
        ", title=" +
        title +
        ", imageUri=" +
        imageUri +
        ")"
    }
  }

  /**
   * Property initializers run after the FrameLayout constructor and before the constructor bodies
   * call init, so context is already available here.
   */
  private val normalBackground: Drawable =
    ColorUtils.getDrawableCompat(context, R.drawable.poll_option_background)
  private val accentBackground: Drawable =
    ColorUtils.getDrawableCompat(context, R.drawable.poll_option_background_pressed)
  private lateinit var rootView: ViewGroup
  private lateinit var radioButton: RadioButton
  private lateinit var imageView: ImageView
  private lateinit var textView: TextView
  private lateinit var progressBar: ProgressBar

  private var currentState: DrawableState = DrawableState.noState
  private var pressing: Boolean = false
  /**
   * Y coordinate of the latest ACTION_DOWN, kept between events so TouchUtils.resolvePressing can
   * compare later events against it.
   */
  private var pressY: Float = 0f
  private var submitted: Boolean = false

  /**
   * Determines if the progress should be visible or not.
   */
  var shouldHideResult: Boolean = true
    set(value) {
      // Skipping equal values avoids a needless redraw. readAttributes assigns the default true,
      // which changes nothing unless the XML sets false.
      if (field == value) {
        return
      }
      field = value
      updateViews()
    }

  var pollOptionModel: PollOptionModel? = null

  var onSelectionChangedListener: OnSelectionChangedListener? = null

  var onClickImageListener: OnClickListener? = null

  constructor(context: Context) : super(context) {
    init(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
    super(context, attrs, defStyle) {
    init(context, attrs, defStyle)
  }

  private fun handleTouch(event: MotionEvent?) {
    // A disabled view never takes on the pressed look.
    if (!isEnabled) {
      return
    }

    // Capture the y position of the press so we can use it later to help determine
    // if it should be the pressed or depressed state
    if (event?.action == MotionEvent.ACTION_DOWN) {
      pressY = event.y
    }

    // Only a non-null event yields a result, and setPressing redraws only when the flag flips, so
    // repeated events with the same outcome cost nothing.
    val isPressed = event?.let { TouchUtils.resolvePressing(it, pressY) }
    isPressed?.let { setPressing(it) }
  }

  private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    val inflater = LayoutInflater.from(context)
    val view = inflateRootView(inflater, this)
    addView(view)

    // Inflation has to come first, because the isSelected and submitted setters call updateViews,
    // which uses the lateinit child views.
    readAttributes(attrs, defStyle)
    updateViews()
  }

  private fun inflateRootView(inflater: LayoutInflater, parent: ViewGroup): View? {
    val contentView = inflater.inflate(R.layout.poll_option_view, parent, false)

    // The non-null assertions make a layout that lacks any of these ids fail at construction
    // rather than later in updateViews.
    rootView = contentView.findViewById<ViewGroup>(R.id.poll_option_root)!!
    radioButton = rootView.findViewById<RadioButton>(R.id.radio_button)!!
    imageView = rootView.findViewById<ImageView>(R.id.image_view)!!
    textView = rootView.findViewById<TextView>(R.id.text_view)!!
    progressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)!!

    isClickable = true
    setOnClickListener(this)
    // Because the radio button is not clickable, taps on it are left to this view's own click
    // listener, so they toggle selection like any other tap on the row.
    radioButton.isClickable = false
    imageView.setOnClickListener(this)

    return rootView
  }

  private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.PollOptionView, defStyle, 0)
    // Defaults are unselected, not submitted, results hidden and progress 0.
    isSelected = a.getBoolean(R.styleable.PollOptionView_selected, false)
    setSubmitted(a.getBoolean(R.styleable.PollOptionView_submitted, false))
    shouldHideResult = a.getBoolean(R.styleable.PollOptionView_shouldHideResult, true)
    progressBar.setProgress(a.getInt(R.styleable.PollOptionView_progress, 0))
    a.recycle()
  }

  private fun toggleSelection() {
    // After submission the choice is frozen. isSelected flips through the override below, which
    // redraws before the listener hears of the change.
    if (!submitted) {
      isSelected = !isSelected
      onSelectionChangedListener?.onSelectionChanged(this)
    }
  }

  private fun updateViews() {
    // Reset to enabled first, because only the two submitted branches disable the radio button.
    // Without this it would stay disabled after leaving a submitted state.
    radioButton.isEnabled = true
    when (getCurrentState()) {
      // Results appear only once submitted. For example, a submitted option with shouldHideResult
      // false shows the bar, and the bar's selected look marks the chosen option.
      DrawableState.selectedSubmittedState -> {
        radioButton.isChecked = true
        radioButton.isEnabled = false
        progressBar.isSelected = true
        progressBar.visibility = if (!shouldHideResult) View.VISIBLE else View.GONE
        rootView.background = normalBackground
      }
      DrawableState.submittedState -> {
        radioButton.isChecked = false
        radioButton.isEnabled = false
        progressBar.isSelected = false
        progressBar.visibility = if (!shouldHideResult) View.VISIBLE else View.GONE
        rootView.background = normalBackground
      }
      DrawableState.selectedPressedState -> {
        radioButton.isChecked = true

        // Let's hide progress bars in general where we are actively pressing on something
        progressBar.visibility = View.GONE
        rootView.background = accentBackground
      }
      DrawableState.selectedState -> {
        radioButton.isChecked = true

        progressBar.visibility = View.GONE
        rootView.background = normalBackground
      }
      DrawableState.pressedState -> {
        // Let's hide progress bars in general where we are actively pressing on something
        progressBar.visibility = View.GONE
        rootView.background = accentBackground
      }
      else -> {
        radioButton.isChecked = false
        progressBar.visibility = View.GONE
        progressBar.isSelected = false
        rootView.background = normalBackground
      }
    }

    // Mirror the pressed state onto the radio button
    radioButton.isPressing = getCurrentState() == DrawableState.pressedState
  }

  private fun setPressing(pressing: Boolean) {
    if (this.pressing == pressing) {
      return
    }
    this.pressing = pressing
    updateViews()
  }

  /**
   * Stores the model and shows its title, then has Glide load imageUri into the image, cropped to
   * fill and with corners rounded by 10 pixels.
   */
  fun bind(pollOptionModel: PollOptionModel) {
    this.pollOptionModel = pollOptionModel

    textView.text = pollOptionModel.title

    Glide.with(context).load(pollOptionModel.imageUri).transform(CenterCrop(), RoundedCorners(10)).into(imageView)
  }

  /**
   * Checks run in priority order, so submission outranks pressing. A submitted, unselected option
   * being pressed reports submittedState, while a selected, unsubmitted one being pressed reports
   * selectedPressedState.
   */
  fun getCurrentState(): DrawableState {
    return if (submitted && isSelected) {
      DrawableState.selectedSubmittedState
    } else if (isSelected && pressing) {
      DrawableState.selectedPressedState
    } else if (submitted) {
      DrawableState.submittedState
    } else if (isSelected) {
      DrawableState.selectedState
    } else if (pressing) {
      DrawableState.pressedState
    } else {
      DrawableState.emptyState
    }
  }

  /**
   * Returns the declared layout width, not the measured one, so the result can be the MATCH_PARENT
   * or WRAP_CONTENT constant.
   */
  fun getImageViewWidth(): Int {
    return imageView.layoutParams.width
  }

  override fun onClick(view: View?) {
    if (view == null) {
      return
    }

    // Image taps pass this whole view, not the image, to onClickImageListener. Any other click,
    // which here is the row itself, toggles selection.
    when (view.id) {
      imageView.id -> onClickImageListener?.onClick(this)
      else -> toggleSelection()
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    handleTouch(event)
    // Returning the result from super keeps the default click handling, which is what leads to
    // onClick.
    return super.onTouchEvent(event)
  }

  fun setCurrentState(value: DrawableState) {
    if (currentState == value) {
      return
    }
    currentState = value
    updateViews()
  }

  fun getProgress(): Int {
    return progressBar.getProgress()
  }

  fun setProgress(value: Int) {
    progressBar.setProgress(value)
  }

  /**
   * Only a real change calls super and redraws. readAttributes relies on this path to apply the
   * selected flag from XML.
   */
  override fun setSelected(selected: Boolean) {
    if (isSelected != selected) {
      super.setSelected(selected)
      updateViews()
    }
  }

  fun setSubmitted(submitted: Boolean) {
    if (this.submitted == submitted) {
      return
    }

    this.submitted = submitted
    updateViews()
  }

  /**
   * The second argument is passed to ProgressBar as its selected state and defaults to this
   * option's selection. The third turns on the animation from 0 to value.
   */
  fun setProgress(value: Int, animate: Boolean = isSelected, useAnimation: Boolean = false) {
    progressBar.setProgress(value, animate, useAnimation)
  }
}
