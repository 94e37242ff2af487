package resources

import com.garlevio.enterprise.iamvz.R

/** Styleable arrays and attribute indexes of the dscore components (res/values/attrs.xml). */
object StyleableAttrs {
    @JvmField val PrimaryButton: IntArray = R.styleable.PrimaryButton
    @JvmField val minWidth = R.styleable.PrimaryButton_android_minWidth
    @JvmField val minHeight = R.styleable.PrimaryButton_android_minHeight
    @JvmField val enabled = R.styleable.PrimaryButton_android_enabled
    @JvmField val textColorDefault = R.styleable.PrimaryButton_textColorDefault
    @JvmField val backgroundColorDefault = R.styleable.PrimaryButton_backgroundColorDefault
    @JvmField val backgroundColorDisabled = R.styleable.PrimaryButton_backgroundColorDisabled
    @JvmField val backgroundColorPressed = R.styleable.PrimaryButton_backgroundColorPressed
    @JvmField val leftIconDrawableForDefaultState = R.styleable.PrimaryButton_leftIconDrawableForDefaultState
    @JvmField val leftIconDrawableForLoadingState = R.styleable.PrimaryButton_leftIconDrawableForLoadingState
    @JvmField val leftIconDrawableForDisableState = R.styleable.PrimaryButton_leftIconDrawableForDisableState
    @JvmField val textForDefaultState = R.styleable.PrimaryButton_textForDefaultState
    @JvmField val textForDisabledState = R.styleable.PrimaryButton_textForDisabledState
    @JvmField val textForLoadingState = R.styleable.PrimaryButton_textForLoadingState
    @JvmField val textForPressedState = R.styleable.PrimaryButton_textForPressedState
    @JvmField val loading = R.styleable.PrimaryButton_loading

    @JvmField val ProgressBar: IntArray = R.styleable.ProgressBar
    @JvmField val ProgressBar_selected = R.styleable.ProgressBar_selected
    @JvmField val ProgressBar_progress = R.styleable.ProgressBar_progress
    @JvmField val ProgressBar_selectedColor = R.styleable.ProgressBar_selectedColor
    @JvmField val ProgressBar_unselectedColor = R.styleable.ProgressBar_unselectedColor

    @JvmField val PollOptionView: IntArray = R.styleable.PollOptionView
    @JvmField val PollOptionView_selected = R.styleable.PollOptionView_selected
    @JvmField val PollOptionView_submitted = R.styleable.PollOptionView_submitted
    @JvmField val PollOptionView_shouldHideResult = R.styleable.PollOptionView_shouldHideResult
    @JvmField val PollOptionView_progress = R.styleable.PollOptionView_progress

    @JvmField val textInput: IntArray = R.styleable.TextInput
    @JvmField val textInputIcon = R.styleable.TextInput_textInputIcon
    @JvmField val textInputEnabled = R.styleable.TextInput_textInputEnabled
    @JvmField val textInputHint = R.styleable.TextInput_textInputHint
    @JvmField val textInputText = R.styleable.TextInput_textInputText
    @JvmField val textInputImeOptions = R.styleable.TextInput_textInputImeOptions
    @JvmField val textInputInputType = R.styleable.TextInput_textInputInputType
}
