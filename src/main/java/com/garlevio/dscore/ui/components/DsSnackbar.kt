package com.garlevio.dscore.ui.components

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * The app's snackbar, shown along the bottom of the screen around [anchor]. Callers describe it
 * with one kind block (error, info or success) that sets its text and, optionally, an action run
 * when the message is tapped:
 *
 *     view.snackbar { error { setText(message); setAction { retry() } } }
 */
class DsSnackbar internal constructor(private val anchor: View) {

    enum class Kind(val background: Int, val icon: Int) {
        Error(Color.parseColor("#D32F2F"), android.R.drawable.ic_dialog_alert),
        Info(Color.parseColor("#1A1A1A"), android.R.drawable.ic_dialog_info),
        Success(Color.parseColor("#2E7D32"), android.R.drawable.ic_dialog_info)
    }

    /** What a kind block sets: the message, and what a tap on it does. */
    class Content {
        var text: CharSequence = ""
        internal var action: (() -> Unit)? = null

        fun message(message: String) {
            text = message
        }

        fun setMessage(message: String) {
            text = message
        }

        fun setText(message: String) {
            text = message
        }

        fun setAction(action: (() -> Unit)?) {
            this.action = action
        }
    }

    private var kind = Kind.Info
    private val content = Content()

    fun error(block: Content.() -> Unit) = describe(Kind.Error, block)

    fun info(block: Content.() -> Unit) = describe(Kind.Info, block)

    fun success(block: Content.() -> Unit) = describe(Kind.Success, block)

    private fun describe(kind: Kind, block: Content.() -> Unit) {
        this.kind = kind
        content.block()
    }

    internal fun show() {
        val parent = findParent(anchor) ?: return
        val container = DsSnackbarContainer(anchor.context)
        val bar = Bar(parent, container)
        container.contentView.setBackgroundColor(kind.background)
        container.iconView.setImageResource(kind.icon)
        container.textView.text = content.text
        container.dismissView.setOnClickListener { bar.dismiss() }
        content.action?.let { action ->
            container.contentView.setOnClickListener {
                bar.dismiss()
                action()
            }
        }
        bar.setDuration(BaseTransientBottomBar.LENGTH_LONG)
        bar.show()
    }

    private class Bar(parent: ViewGroup, content: DsSnackbarContainer) :
        BaseTransientBottomBar<Bar>(parent, content, content)

    private companion object {
        /** The nearest CoordinatorLayout above the anchor, else the window's content frame. */
        fun findParent(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout && current.id == android.R.id.content) return current
                if (current is ViewGroup) fallback = current
                current = current.parent as? View
            }
            return fallback
        }
    }
}

/** Shows a [DsSnackbar] anchored at this view, as described by [block]. */
fun View.snackbar(block: DsSnackbar.() -> Unit) {
    DsSnackbar(this).apply(block).show()
}

@JvmName("snackbarOn")
fun snackbar(view: View, block: DsSnackbar.() -> Unit) = view.snackbar(block)
