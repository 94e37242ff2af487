package survey

/**
 * Reads the per-question flags that mark required questions still without an answer (index-aligned with the questions).
 */
object RequiredQuestionTracker {
    @JvmStatic
    fun countMissing(missing: BooleanArray): Int = missing.count { it }

    /** The first question still missing its answer, -1 when none (or no flags yet). */
    @JvmStatic
    fun indexOfFirstMissing(missing: BooleanArray?): Int = missing?.indexOfFirst { it } ?: -1
}
