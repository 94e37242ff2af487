/*
 * Chooses the app's interface locale and caches it. Candidates are the signed-in user's language,
 * the device locale, and the community default; the first two must also pass a fixed supported-tag
 * list and the community language list. applyLocale runs resolveLocale, then pickLocale, then
 * parseLocale, then findAvailableLocale. It stores the result in currentLocale and languageTag and
 * passes it to LocaleApplier. updateActivityLocale and the getters read that shared state. Until
 * applyLocale runs, they see the device locale captured at object init and a null tag.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.core.os.LocaleListCompat
import app.locale.ConfigurationLocales
import app.locale.LocaleTagUtils
import app.net.AppConfig
import app.net.SessionManager
import com.garlevio.dsapi.v1.Logger
import com.garlevio.dsapi.v1.type.DsApiLanguage
import java.util.Locale

object LanguageManager {
    /**
     * Stays null until the first applyLocale call.
     */
    private var languageTag: String? = null
    /**
     * Matching against this list is exact and case-sensitive, so a candidate like "zh-CN" or
     * "en-US" is not found here even though parseLocale could split it.
     */
    private val SUPPORTED_LANGUAGES = arrayOf(
        "ar",
        "bg",
        "cs",
        "da",
        "de",
        "el",
        "en",
        "es",
        "fi",
        "fr",
        "he",
        "hu",
        "it",
        "ja",
        "ko",
        "nl",
        "nb",
        "pl",
        "pt",
        "ro",
        "ru",
        "sv",
        "tr",
        "uk",
        "zh-cn",
        "zh-tw",
    )
    /**
     * Captured once when the object initializes and replaced only by applyLocale.
     */
    private var currentLocale = getDeviceLocale()
    private val logger = Logger(LanguageManager.javaClass.simpleName)

    private fun resolveLocale(
        context: Context,
        settings: AppConfig?,
        userInterfaceLanguage: String?
    ): Locale {
        val community = settings?.getCommunityInfo()
        val communityInterfaceLanguage = community?.defaultInterfaceLanguage
        // A null settings or missing list becomes empty, which isLanguageInterfaceSupported treats
        // as allowing every language.
        val communityLanguages = settings?.getCommunityLanguages() ?: emptyList()
        logEvaluation(
            "evaluateLocale",
            context,
            userInterfaceLanguage,
            getDeviceLocale(),
            communityInterfaceLanguage,
            communityLanguages,
        )
        // The device candidate is the tag form of the device locale and must match a supported
        // entry exactly. The device country is also the region used for tags that carry none.
        return pickLocale(
            SUPPORTED_LANGUAGES,
            communityLanguages,
            userInterfaceLanguage,
            LocaleTagUtils.toLanguageTag(getDeviceLocale()),
            communityInterfaceLanguage,
            getDeviceLocale().country,
        )
    }

    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun prepareContext(context: Context) {
    }

    @JvmStatic
    fun getCurrentLocale(): Locale = currentLocale

    @JvmStatic
    fun getLanguageTag(): String? = languageTag

    fun logDeviceLocales() {
        logger.debug { "init: devicesLocales: ${fetchDeviceLocales().toLanguageTags()}" }
    }

    @JvmStatic
    fun applyLocale(
        context: Context,
        settings: AppConfig = AppConfig.getInstance(),
        userInterfaceLanguage: String? =
            SessionManager.getInstance().getCurrentUser()?.primaryLanguage,
    ) {
        // The default arguments are evaluated per call: settings come from the AppConfig
        // singleton, and the user language is null when no user is signed in.
        val locale = resolveLocale(context, settings, userInterfaceLanguage)
        // Both cached values are updated before the locale is applied, so they reflect the new
        // choice.
        currentLocale = locale
        languageTag = LocaleTagUtils.toLanguageTag(locale)
        LocaleApplier.applyLocale(locale)
    }

    @JvmStatic
    fun updateActivityLocale(context: Context) {
        logger.debug { "updateActivityLocale(${context.javaClass.simpleName}) called." }

        val overrideLocale = currentLocale
        val res = context.resources
        val configuration = res.configuration
        val localeInContext = ConfigurationLocales.getPrimaryLocale(configuration)
        // Only the language is compared, so a country-only difference such as en_US versus en_GB
        // leaves the configuration unchanged.
        if (localeInContext.language != overrideLocale.language) {
            logger.debug {
                "updateContextLocale: updating configuration for " +
                        "${context.javaClass.simpleName} with override locale: $overrideLocale"
            }
            // Works on a copy so the context's current Configuration object is not mutated before
            // updateConfiguration takes the new one.
            val updatedConfiguration = Configuration(configuration)
            updatedConfiguration.setLocale(overrideLocale)
            res.updateConfiguration(updatedConfiguration, res.displayMetrics)
        }
    }

    private fun logEvaluation(
        context: String,
        ctx: Context,
        userPrimaryLanguage: String?,
        deviceLocale: Locale,
        communityLanguage: String?,
        communityLanguages: List<DsApiLanguage>
    ) {
        val configuration = ctx.resources.configuration
        val localeInContext = ConfigurationLocales.getPrimaryLocale(configuration)
        val logUserLanguage = userPrimaryLanguage ?: "null"
        // An empty community language is logged as "null", the same as a missing one.
        val logCommunityLanguage = if (TextUtils.isEmpty(communityLanguage)) {
            "null"
        } else {
            communityLanguage
        }
        logger.info {
            "$context: " +
                    "context: ${ctx.javaClass.simpleName}, " +
                    "localeSetInContext: $localeInContext, " +
                    "userLang: $logUserLanguage, " +
                    "sphereLang: $logCommunityLanguage, " +
                    "device locale: $deviceLocale, " +
                    "communityLanguages: ${communityLanguages.size} languages"
        }
    }

    /**
     * Precedence is user language, then device language, then community default, then English. The
     * user and device tags must appear in supportedLanguages and pass the community interface
     * check. A passing tag can still fall through if parseLocale returns null. Example: user "fr"
     * with a community list lacking "fr", and device "de" listed with interfaceSupport true,
     * yields a German locale using fallBackCountryCode as the region.
     */
    fun pickLocale(
        supportedLanguages: Array<String>,
        communityLanguages: List<DsApiLanguage>,
        userInterfaceLanguage: String?,
        deviceLanguage: String?,
        communityLanguage: String?,
        fallBackCountryCode: String
    ): Locale {
        var locale: Locale? = null
        if ((userInterfaceLanguage != null) &&
            userInterfaceLanguage.isNotEmpty() && supportedLanguages.contains(userInterfaceLanguage)
        ) {
            if (isLanguageInterfaceSupported(communityLanguages, userInterfaceLanguage)) {
                locale = parseLocale(userInterfaceLanguage, fallBackCountryCode)
            } else {
                logger.info {
                    "evaluateLocale:  userPrimaryLanguage=" + userInterfaceLanguage + " is not supported"
                }
            }
        } else {
            logger.info {
                "evaluateLocale:  userPrimaryLanguage=" + userInterfaceLanguage + " is not supported"
            }
        }
        if (locale != null) {
            return locale
        }
        if ((deviceLanguage != null) &&
            deviceLanguage.isNotEmpty() && supportedLanguages.contains(deviceLanguage)
        ) {
            if (isLanguageInterfaceSupported(communityLanguages, deviceLanguage)) {
                locale = parseLocale(deviceLanguage, fallBackCountryCode)
            } else {
                logger.info {
                    "evaluateLocale:  devicePrimaryLanguage=" + deviceLanguage + " is not supported"
                }
            }
        } else {
            logger.info {
                "evaluateLocale:  devicePrimaryLanguage=" + deviceLanguage + " is not supported"
            }
        }
        if (locale != null) {
            return locale
        }
        // The community default skips both the supported-list and community interface checks.
        if ((communityLanguage != null) && communityLanguage.isNotEmpty()) {
            locale = parseLocale(communityLanguage, fallBackCountryCode)
        } else {
            logger.info {
                "evaluateLocale: communityPrimaryLanguage=" + communityLanguage + " is not " +
                        "supported"
            }
        }
        if (locale != null) {
            return locale
        }
        // Reached when all three candidates are empty, rejected, or unparsable.
        locale = Locale.ENGLISH
        logger.info { "evaluateLocale: found locale: $locale" }
        return locale
    }

    /**
     * Index 0 throws on an empty locale list; the exception falls back to the JVM default locale.
     */
    fun getDeviceLocale(): Locale =
        try {
            fetchDeviceLocales()[0]
        } catch (e: Exception) {
            Locale.getDefault()
        }

    private fun fetchDeviceLocales() = LocaleListCompat.getDefault()

    private fun isLanguageInterfaceSupported(
        communityLanguages: List<DsApiLanguage>,
        userLanguage: String
    ): Boolean {
        if (communityLanguages.isEmpty()) {
            // no lang info, allow all
            return true
        }
        // The first entry whose isoCode equals the tag decides, returning its interfaceSupport
        // flag; a tag absent from a non-empty list is rejected.
        for (supportedLanguage in communityLanguages) {
            if (supportedLanguage.isoCode == userLanguage) {
                return supportedLanguage.interfaceSupport
            }
        }
        return false
    }

    private fun parseLocale(sphereInterfaceLanguage: String?, deviceCountry: String): Locale? {
        if (sphereInterfaceLanguage == null || sphereInterfaceLanguage.isEmpty()) {
            return null
        }
        // For example, "zh-tw" splits into ["zh", "tw"], giving language "zh" and region "TW".
        val splitLanguage =
            sphereInterfaceLanguage.split("-".toRegex()).toTypedArray()
        if (splitLanguage.isEmpty() || splitLanguage[0].isEmpty()) {
            logger.error { "bad VS language: $sphereInterfaceLanguage" }
            return null
        }
        val language = splitLanguage[0].lowercase(Locale.US)
        // Any parts after the second are ignored.
        val regionCode = (if (1 < splitLanguage.size) splitLanguage[1] else "").uppercase(Locale.US)
        // the region of the language code wins over the fallback country
        val country = if (regionCode.isNotEmpty()) regionCode else deviceCountry
        val locale = findAvailableLocale(language, country)
        // If no available locale has both language and country, the search is retried by language
        // alone. For example, "pt" with country "JP" falls back to the first available Portuguese
        // locale.
        return if (locale == null && country.isNotEmpty()) findAvailableLocale(language, "") else locale
    }

    private fun findAvailableLocale(language: String, country: String): Locale? {
        var locale: Locale? = null
        var language = language
        if ("he" == language) {
            // Locale uses the legacy code "iw" for Hebrew
            language = "iw"
        }
        // Returns the first match in getAvailableLocales order. With an empty country, that may be
        // any locale of the language, including one with a country set.
        for (candidate in Locale.getAvailableLocales()) {
            if ((candidate.language == language) &&
                (country.isEmpty() || (candidate.country == country))
            ) {
                locale = candidate
                break
            }
        }
        return locale
    }
}
