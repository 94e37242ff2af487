package com.garlevio.android.voicestorm.customviews

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** Stops an animated drawable (a GIF, an animated vector) that is about to leave its view. */
internal fun Drawable?.releaseDrawable() {
    (this as? Animatable)?.stop()
}

/** Starts an animated drawable once it has been put into its view. */
internal fun Drawable.prepareDrawable() {
    (this as? Animatable)?.start()
}
