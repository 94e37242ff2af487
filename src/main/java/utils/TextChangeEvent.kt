package utils

import android.widget.TextView

/** One TextWatcher.onTextChanged call: [count] characters at [start] replaced [before] old ones. */
class TextChangeEvent(
    private val view: TextView,
    val text: CharSequence,
    val start: Int,
    val before: Int,
    val count: Int
) {
    fun target(): TextView = view

    /** False for a call that replaced nothing with nothing. */
    fun hasChanged(): Boolean = before != 0 || count != 0
}
