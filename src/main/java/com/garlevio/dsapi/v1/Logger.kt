/*
 * Filters log calls by a minimum level and forwards the ones that pass to a pluggable LogSink.
 * Every level method goes through log(), which checks the threshold before invoking the message
 * lambda, so filtered messages are never built.
 */
package com.garlevio.dsapi.v1

import logging.NetLogSink

open class Logger(
    private val defaultTag: String = "Logger",
    private val levelThreshold: LogLevel = LogLevel.INFO,
    private val loggingProvider: LogSink = NetLogSink(),
) {

    fun interface LogSink {
        fun write(tag: String, throwable: Throwable?, level: LogLevel, message: String)
    }

    /**
     * Values reuse android.util.Log priorities, from VERBOSE at 2 up to ERROR at 6; NONE at 99
     * exceeds them all, so a NONE threshold drops every message.
     */
    enum class LogLevel(val value: Int) {
        VERBOSE(android.util.Log.VERBOSE),
        DEBUG(android.util.Log.DEBUG),
        INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN),
        ERROR(android.util.Log.ERROR),
        NONE(99),
    }

    /**
     * Returns a new Logger that shares this threshold and sink; this instance keeps its own tag.
     */
    fun withTag(defaultTag: String): Logger {
        return Logger(defaultTag, levelThreshold, loggingProvider)
    }

    fun verbose(
        tag: String = defaultTag,
        e: Throwable? = null,
        getMessage: () -> String,
    ) {
        log(tag, e, LogLevel.VERBOSE, getMessage)
    }

    fun debug(
        tag: String = defaultTag,
        e: Throwable? = null,
        getMessage: () -> String,
    ) {
        log(tag, e, LogLevel.DEBUG, getMessage)
    }

    fun info(
        tag: String = defaultTag,
        e: Throwable? = null,
        getMessage: () -> String,
    ) {
        log(tag, e, LogLevel.INFO, getMessage)
    }

    fun warn(
        tag: String = defaultTag,
        e: Throwable? = null,
        getMessage: () -> String,
    ) {
        log(tag, e, LogLevel.WARN, getMessage)
    }

    fun error(
        tag: String = defaultTag,
        e: Throwable? = null,
        getMessage: () -> String,
    ) {
        log(tag, e, LogLevel.ERROR, getMessage)
    }

    fun isLoggable(
        level: LogLevel,
    ): Boolean {
        // E.g. an INFO threshold (4) against DEBUG (3) gives false, while an equal level passes.
        return levelThreshold.value <= level.value
    }

    fun log(
        tag: String,
        e: Throwable?,
        level: LogLevel,
        getMessage: () -> String,
    ) {
        if (isLoggable(level)) {
            // The lambda runs here, at most once per call, and only for levels that pass.
            loggingProvider.write(tag, e, level, getMessage.invoke())
        }
    }
}
