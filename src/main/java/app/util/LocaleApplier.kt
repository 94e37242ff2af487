package app.util

import java.util.Locale

/**
 * Makes a locale the app's default.
 */
object LocaleApplier {
    fun applyLocale(locale: Locale) {
        Locale.setDefault(locale)
    }
}
