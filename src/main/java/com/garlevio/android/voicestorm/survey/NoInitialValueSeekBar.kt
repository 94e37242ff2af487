/*
 * A seek bar that shows an invisible thumb until the user touches or drags it, so no answer
 * appears preselected. hasNoValue drives the look: its setter swaps between the themed original
 * thumb and a transparent placeholder. The bar listens to itself and clears hasNoValue on touch
 * start or on a progress change made by the user.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garlevio.android.voicestorm.VoiceStormApp

class NoInitialValueSeekBar : AppCompatSeekBar, SeekBar.OnSeekBarChangeListener {
    private var originalThumb: Drawable? = null
    private var noValueThumb: Drawable? = null
    /**
     * Setting this, even to the same value, reapplies the thumb immediately.
     */
    var hasNoValue: Boolean = false
        set(value) {
            field = value
            updateThumb()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initThumbs()
    }

    private fun initThumbs() {
        originalThumb = thumb
        VoiceStormApp.appContext.themeColor?.let {
            progressDrawable.setColorFilter(it, PorterDuff.Mode.SRC_IN)
            originalThumb?.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }
        // The transparent placeholder reports the original thumb's intrinsic size, so the bar's
        // layout and padding stay the same when the thumbs are swapped.
        noValueThumb = object : ColorDrawable(Color.TRANSPARENT) {
            override fun getIntrinsicHeight() = originalThumb!!.intrinsicHeight
            override fun getIntrinsicWidth() = originalThumb!!.intrinsicWidth
        }
        // This must come after both thumbs exist, because the setter calls updateThumb.
        hasNoValue = true
        setOnSeekBarChangeListener(this)
    }

    private fun updateThumb() {
        if (hasNoValue) {
            thumb = noValueThumb
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) splitTrack = false
        } else {
            thumb = originalThumb
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) splitTrack = true
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (this == seekBar && fromUser) hasNoValue = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        hasNoValue = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
