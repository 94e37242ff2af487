package survey

import com.garlevio.dsapi.v1.type.DsApiOption

/**
 * Lookups in a question's options.
 */
object SurveyOptions {
    /** The index of the option with [optionId], -1 when the question has no such option. */
    @JvmStatic
    fun indexOfOption(options: List<DsApiOption>, optionId: Long): Int = options.indexOfFirst { it.optionId == optionId }
}
