/*
 * Stops touch events from reaching child views, or lets them through, according to a listener that
 * decides for each event. The listener must be assigned before the first touch reaches this
 * layout, because reading an unset lateinit property throws.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import survey.TouchEventInterceptable

/**
 * RelativeLayout that lets a listener decide whether touch events are intercepted.
 */
class TouchEventInterceptableRelativeLayout : RelativeLayout, TouchEventInterceptable {
    override lateinit var onInterceptTouchEventListener: TouchEventInterceptable.Listener

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning true takes the gesture away from the children, and this layout's own
        // onTouchEvent then receives it. Returning false lets the event continue down to the
        // children.
        return onInterceptTouchEventListener.onIntercept(this, event)
    }
}
