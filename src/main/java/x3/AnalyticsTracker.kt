package x3

/**
 * Keeps the analytics tracking in step with the signed-in member.
 */
object AnalyticsTracker {
    /** The member whose activity is tracked; 0 when nobody is signed in. */
    var userId: Long = 0
        private set

    fun sync(userId: Long) {
        this.userId = userId
    }
}
