package com.garlevio.dscore.ui.components

import android.util.Size
import java.io.Serializable

/**
 * One page of an ImagePager: the image to load (a URL or Uri string), its caption and its pixel
 * size, which sizes the page before the image arrives.
 */
class ImagePagerModel(val source: String?, val name: String?, val width: Int, val height: Int) : Serializable {
    val size: Size
        get() = Size(width, height)
}

/** A size that can be scaled: both sides positive. */
internal fun Size.isValid(): Boolean = width > 0 && height > 0
