/*
 * Resolves one raw source string into the Source enum of each of seven payload types, so a caller
 * can read whichever type it is about to send. Each typed property is backed by its own lazy
 * delegate, so the string is parsed for a payload type only when that property is first read, and
 * the result, null included, is then reused. A string unknown to one payload type is logged and
 * reported as null for that type alone, while the other properties are unaffected and still parse
 * on their own.
 */
package app.events

import java.util.Locale
import app.analytics.EventPayload
import app.analytics.FeedPayload
import app.analytics.PollPayload
import app.analytics.ProfilePayload
import app.analytics.SurveyPayload
import app.core.Loggers
import app.telemetry.ChatPayload
import app.telemetry.MediaPayload

class EventSourceHolder(source: String) {
    /**
     * Every delegate below follows this pattern: when fromValue throws NoSuchElementException, the
     * error is logged with the offending string and turned into null. Any other exception is not
     * caught and reaches whoever reads the property. Kotlin's lazy caches only a completed result,
     * so an initializer that throws runs again on the next read, whereas a null result is cached
     * and logged once.
     */
    private val profileSourceDelegate = lazy {
        try {
            ProfilePayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val feedSourceDelegate = lazy {
        try {
            FeedPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val pollSourceDelegate = lazy {
        try {
            PollPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val eventSourceDelegate = lazy {
        try {
            EventPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val surveySourceDelegate = lazy {
        try {
            SurveyPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val mediaSourceDelegate = lazy {
        try {
            MediaPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }
    private val chatSourceDelegate = lazy {
        try {
            ChatPayload.Source.fromValue(source)
        } catch (e: NoSuchElementException) {
            Loggers.getLogger().logError(
                String.format(
                    Locale.US,
                    "You are using an unknown source %s for your events",
                    source
                ), e
            )
            null
        }
    }

    /**
     * Reading a property runs its delegate on first access. For example, a string accepted by
     * FeedPayload but not by ProfilePayload gives a non-null feedSource, while profileSource is
     * null and one error is logged.
     */
    val profileSource: ProfilePayload.Source? by profileSourceDelegate

    val pollSource: PollPayload.Source? by pollSourceDelegate

    val feedSource: FeedPayload.Source? by feedSourceDelegate

    val surveySource: SurveyPayload.Source? by surveySourceDelegate

    val mediaSource: MediaPayload.Source? by mediaSourceDelegate

    val chatSource: ChatPayload.Source? by chatSourceDelegate

    val eventSource: EventPayload.Source? by eventSourceDelegate
}
