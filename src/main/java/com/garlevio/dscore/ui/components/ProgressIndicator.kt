/*
 * Stacks a spinner above a message text, centered, and keeps the whole view hidden until show is
 * called; hide removes it from layout again.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A spinner with a message under it, shown over a page while it loads.
 */
class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val messageView = TextView(context)

    /**
     * Reads and writes the text of the message view directly.
     */
    var message: CharSequence?
        get() = messageView.text
        set(value) {
            messageView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(android.widget.ProgressBar(context))
        addView(messageView)
        visibility = GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no space.
        visibility = View.GONE
    }
}
