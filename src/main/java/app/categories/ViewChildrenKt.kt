/*
 * Gets a child by index, null when not a ViewGroup or past childCount.
 */
package app.categories

import android.view.View
import android.view.ViewGroup

internal fun View.getChildAtOrNull(index: Int): View? {
    return if ((this is ViewGroup) && (index < childCount)) {
        this.getChildAt(index)
    } else {
        null
    }
}
