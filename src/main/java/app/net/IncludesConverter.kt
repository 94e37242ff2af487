package app.net

import com.garlevio.dsapi.v1.type.DsApiEnums

/**
 * Turns an includes bit set (bit n = the enum constant with ordinal n) into what a request sends.
 */
object IncludesConverter {
    private inline fun <reified E : Enum<E>> flags(includes: Int): List<E> =
        enumValues<E>().filter { includes and (1 shl it.ordinal) != 0 }

    fun toPostIncludesEnumList(includes: Int): List<DsApiEnums.PostIncludesEnum> = flags(includes)

    fun toUserIncludesEnumList(includes: Int): List<DsApiEnums.UserIncludesEnum> = flags(includes)

    fun toTranslationItemEnumList(includes: Int): List<DsApiEnums.TranslationItemEnum> = flags(includes)

    fun toStringList(includes: Int): List<String> = toPostIncludesEnumList(includes).map { it.name }
}
