package app.login

import app.util.isValidEmail
import com.garlevio.dsapi.v1.Logger

/**
 * Created on first use and shared by all login code.
 */
val loginSession: Logger by lazy { Logger("Login") }

fun CharSequence?.isBlankSequence(): Boolean {
    return this?.trim().isValidEmail()
}
