/*
 * Holds the lazily created Login logger, shared by login code such as isGraphSet.
 */
package app.login

import app.util.Utilities
import com.garlevio.dsapi.v1.Logger

object LoginSessionHolder {
    val loginSession: Logger by lazy { Logger("Login") }

    fun isBlankSequence(sequence: CharSequence?): Boolean {
        return Utilities.isValidEmail(sequence?.trim())
    }
}
