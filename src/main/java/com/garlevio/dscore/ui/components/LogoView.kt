package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * The community logo: set from a drawable at hand (a cached file) or loaded from a URL, fitted
 * inside the view.
 */
class LogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    fun setLogoDrawable(drawable: Drawable?) {
        setImageDrawable(drawable)
    }

    /** Loads the logo at [url]; what is shown stays until the image arrives. A null URL does nothing. */
    fun setLogoUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        Glide.with(this).load(url).placeholder(drawable).into(this)
    }
}
