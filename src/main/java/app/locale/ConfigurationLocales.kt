/*
 * Gives the first locale in a configuration's locale list.
 */
package app.locale

import android.content.res.Configuration
import java.util.Locale

object ConfigurationLocales {
    fun getPrimaryLocale(configuration: Configuration): Locale = configuration.locales[0]
}
