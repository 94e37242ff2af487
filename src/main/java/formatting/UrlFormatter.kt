package formatting

/**
 * Formats an address for log lines: quoted when set, the word null when not.
 */
object UrlFormatter {
    @JvmStatic
    fun format(url: CharSequence?): String = if (url.isNullOrEmpty()) "null" else "\"$url\""
}
