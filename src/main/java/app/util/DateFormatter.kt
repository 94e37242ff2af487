package app.util

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and times as the screens show them: relative for recent moments ("5 minutes ago"), else
 * the date in the app's locale.
 */
class DateFormatter {
    companion object {
        private fun locale(): Locale = LanguageManager.getCurrentLocale()

        /** The moment relative to now ("3 hours ago", "Yesterday"), a full date once a week has passed. */
        @JvmStatic
        fun formatDate(context: Context?, time: Long): String =
            DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_MONTH).toString()

        @JvmStatic
        fun formatDate(context: Context?, date: Date?): String = if (date == null) "" else formatDate(context, date.time)

        /** The date alone, medium length ("Mar 5, 2026"). */
        @JvmStatic
        fun formatDate(date: Date?): String = if (date == null) "" else DateFormat.getDateInstance(DateFormat.MEDIUM, locale()).format(date)

        /** The time of day, short ("9:30 AM"). */
        @JvmStatic
        fun formatTime(date: Date?): String = if (date == null) "" else DateFormat.getTimeInstance(DateFormat.SHORT, locale()).format(date)

        @JvmStatic
        fun format(context: Context?, time: Long): String = formatDate(context, time)

        @JvmStatic
        fun format(context: Context?, date: Date?): String = formatDate(context, date)

        @JvmStatic
        fun format(date: Date?): String = formatDate(date)

        /** The date in the given pattern (SimpleDateFormat), e.g. "hh:mm a". */
        @JvmStatic
        fun format(date: Date?, pattern: String): String = if (date == null) "" else SimpleDateFormat(pattern, locale()).format(date)

        /** Date and time, for timestamps in reports. */
        @JvmStatic
        fun formatTimestamp(context: Context?, time: Long): String =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale()).format(Date(time))

        /** When something ends: relative to now ("in 2 days"). */
        @JvmStatic
        fun formatEndTime(context: Context?, endTime: Long): String =
            DateUtils.getRelativeTimeSpanString(endTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

        /** A duration as h:mm:ss or m:ss. */
        @JvmStatic
        fun formatDuration(millis: Long): String = DateUtils.formatElapsedTime(millis / 1000)

        @JvmStatic
        fun getCalendar(): Calendar = Calendar.getInstance(locale())

        @JvmStatic
        fun now(): Date = Date()
    }

    /** Short month, then day ("MAR 05"): callers split on the space. */
    object DateTimeFormat {
        @JvmStatic
        fun formatDateTime(date: Date?): String = if (date == null) "" else SimpleDateFormat("MMM dd", locale()).format(date).uppercase(locale())
    }

    /** Short month, then day ("Mar 5"): callers split on the space. */
    object MonthDay {
        @JvmStatic
        fun format(date: Date?): String = if (date == null) "" else SimpleDateFormat("MMM d", locale()).format(date)
    }

    /** Pieces of a date for pickers. */
    object Formats {
        @JvmStatic
        fun formatDayOfWeek(date: Date?): String = if (date == null) "" else SimpleDateFormat("EEEE", locale()).format(date)

        @JvmStatic
        fun formatDate(date: Date?): String = Companion.formatDate(date)
    }

    /** The plain medium date. */
    object Default {
        @JvmStatic
        fun format(date: Date?): String = Companion.formatDate(date)
    }

    /** Dates as view models show them. */
    object BaseViewModel {
        @JvmStatic
        fun toDateText(date: Date?): String = Companion.formatDate(date)

        @JvmStatic
        fun toLocalizedDateText(context: Context?, date: Date?): String = Companion.formatDate(date)
    }
}
