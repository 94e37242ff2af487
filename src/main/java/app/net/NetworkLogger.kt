/*
 * Sends error and warning messages to one Logger created on first use, at ERROR or WARN level. The
 * string overloads wrap the message in a lambda and delegate to the lambda overloads, and
 * warnWithoutThrowable passes no throwable.
 */
package app.net

import com.garlevio.dsapi.v1.Logger

object NetworkLogger {
   val logger by lazy { Logger() }

   @JvmStatic
   fun error(tag: String,message: String,throwable: Throwable? = null) = error(tag, throwable) { message }
   @JvmStatic
   fun warn(tag: String,message: String,throwable: Throwable? = null) = warn(tag, throwable) { message }

   fun error(tag: String,throwable: Throwable?,getMessage: () -> String) = logger.log(tag, throwable, Logger.LogLevel.ERROR, getMessage)
   fun warn(tag: String,throwable: Throwable?,getMessage: () -> String) = logger.log(tag, throwable, Logger.LogLevel.WARN, getMessage)

   @JvmStatic
   fun warnWithoutThrowable(tag: String,message: String ) = warn(tag = tag,message = message)
}
