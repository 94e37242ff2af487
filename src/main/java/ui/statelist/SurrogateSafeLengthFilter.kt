/*
 * Caps text length like LengthFilter but never keeps half of a surrogate pair when it must shorten
 * the inserted text.
 */
package ui.statelist

import android.text.InputFilter
import android.text.Spanned

class SurrogateSafeLengthFilter(max: Int) : InputFilter.LengthFilter(max) {

    override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        // Room left after the replaced range is removed; for example, max 10 with dest length 8,
        // replacing 2 chars, leaves 4.
        val keep = max - (dest.length - (dend - dstart))
        return if (keep > 0) {
            // Null accepts the input as is. Otherwise the cut moves back one char when it would
            // split a pair, and an empty result rejects the input.
            return if (end - start <= keep) null else {
                var keepIndex = start + keep
                // do not cut a surrogate pair in half
                if (Character.isHighSurrogate(source[keepIndex - 1])) if (--keepIndex == start) return ""
                source.subSequence(start, keepIndex)
            }
        } else ""
    }
}
