/*
 * Turns a locale into its language tag, passing null through.
 */
package app.locale

import java.util.Locale

object LocaleTagUtils {
    fun toLanguageTag(locale: Locale?): String? = locale?.toLanguageTag()
}
