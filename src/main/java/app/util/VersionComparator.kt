package app.util

/**
 * Compares dotted version names ("4.12.1") part by part as numbers; missing parts count as 0.
 */
object VersionComparator {
    /** Whether candidate names a later version than current; false when either is missing. */
    fun isNewer(candidate: String?, current: String?): Boolean {
        if (candidate.isNullOrBlank() || current.isNullOrBlank()) {
            return false
        }
        val a = parts(candidate)
        val b = parts(current)
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) {
                return x > y
            }
        }
        return false
    }

    private fun parts(version: String): List<Int> =
        version.trim().split('.', '-', ' ').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}
