package resources

import com.garlevio.enterprise.iamvz.R

/** Drawables of the dscore components. */
object Drawables {
    @JvmField val buttonBackground = R.drawable.button_background
    @JvmField val loadingSpinner = R.drawable.loading_spinner
    @JvmField val secondaryButtonBackground = R.drawable.secondary_button_background
    @JvmField val secondaryButtonLoading = R.drawable.secondary_button_loading
    @JvmField val poll_option_background = R.drawable.poll_option_background
    @JvmField val poll_option_background_pressed = R.drawable.poll_option_background_pressed
    @JvmField val progress_bar_drawable = R.drawable.progress_bar_drawable
    @JvmField val radio_button_default = R.drawable.radio_button_default
    @JvmField val radio_button_pressed = R.drawable.radio_button_pressed
    @JvmField val radio_button_disabled = R.drawable.radio_button_disabled
    @JvmField val radio_button_checked = R.drawable.radio_button_checked
    @JvmField val radio_button_checked_pressed = R.drawable.radio_button_checked_pressed
    @JvmField val radio_button_checked_disabled = R.drawable.radio_button_checked_disabled
    @JvmField val textInputBackground = R.drawable.text_input_background
    @JvmField val textInputBackgroundFocused = R.drawable.text_input_background_focused
    @JvmField val textInputBackgroundError = R.drawable.text_input_background_error
    @JvmField val textInputClear = R.drawable.text_input_clear
}
