package helper

import app.ui.PostRepository

/**
 * The unread-notifications badge of the home screen: it shows while the loaded notifications
 * summary has unread notifications; refresh re-reads the summary.
 */
class NotificationBadge private constructor() {
    companion object {
        private val badge = NotificationBadge()

        @JvmStatic
        fun get(): NotificationBadge = badge
    }

    private var unread = 0

    fun isVisible(): Boolean = unread > 0

    /** The unread notifications counted at the last refresh. */
    fun getCount(): Int = unread

    fun refresh() {
        val summary = PostRepository.getSummary().data
        unread = summary?.notifications?.sumOf { it.ids?.size ?: 0 } ?: 0
    }
}
