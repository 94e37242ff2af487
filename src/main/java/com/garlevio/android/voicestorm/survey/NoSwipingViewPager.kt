/*
 * A ViewPager whose touch swiping stays off unless the swipingEnabled XML attribute or
 * setEnableSwiping turns it on. When it is off, both touch overrides return false before reaching
 * ViewPager, so drags are neither intercepted from children nor able to move pages.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.garlevio.enterprise.iamvz.R

class NoSwipingViewPager : ViewPager {
    private var swipingEnabled: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // The styled attributes are recycled after reading; a missing attribute or null attrs
        // leaves swiping off.
        val array = this.context.obtainStyledAttributes(attrs, R.styleable.NoSwipingViewPager)
        swipingEnabled = array.getBoolean(R.styleable.NoSwipingViewPager_swipingEnabled, false)
        array.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return swipingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When disabled, the pager's own touch handling is skipped as well.
        return swipingEnabled && super.onTouchEvent(ev)
    }

    fun setEnableSwiping(enabled: Boolean) {
        swipingEnabled = enabled
    }
}
