/*
 * Shortens a field's display text when a maximum length is set, and carries a Fragment class
 * chosen by the caller.
 */
package app.questions

import androidx.fragment.app.Fragment
import profile.ProfileField

class TruncatedFragmentField(name: String, vararg value: String) : ProfileField(name, *value) {
    var fragmentClass: Class<out Fragment>? = null
        private set
    /**
     * A negative value means no truncation. With 5, "Engineering" shows as "Engin...", so the
     * output can be three characters longer than the limit.
     */
    private var maxLength = -1

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
    }

    fun setFragmentClass(fragmentClass: Class<out Fragment>?) {
        this.fragmentClass = fragmentClass
    }

    override fun getDisplayText(): String? {
        return if (maxLength < 0) {
            super.getDisplayText()
        } else {
            var result = super.getDisplayText()

            if (result != null && result.length > maxLength) {
                result = result.substring(0, maxLength) + "..."
            }

            result
        }
    }
}
