package app.net

import logging.NetLogSink

/**
 * Prints network log lines to the Android log.
 */
class LogPrinter : com.garlevio.dsapi.v1.Logger.LogSink by NetLogSink()
