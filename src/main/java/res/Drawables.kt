package res

import com.garlevio.enterprise.iamvz.R

object Drawables {
    @JvmField val buttonBackground = R.drawable.button_background
    @JvmField val closeIcon = R.drawable.close_icon
}
