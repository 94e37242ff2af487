package attrs

import com.garlevio.enterprise.iamvz.R

/**
 * The app's own drawable-state attributes (res/values/attrs.xml), used by ui.statelist.
 */
object StateAttrs {
    @JvmField val LOADING = R.attr.state_loading
    @JvmField val SUBMITTED = R.attr.state_submitted
    @JvmField val ERROR = R.attr.state_error
}
