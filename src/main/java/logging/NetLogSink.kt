package logging

import android.util.Log
import com.garlevio.dsapi.v1.Logger

/**
 * The default log sink: writes to the Android log at the message's level.
 */
class NetLogSink : Logger.LogSink {
    override fun write(tag: String, throwable: Throwable?, level: Logger.LogLevel, message: String) {
        if (level != Logger.LogLevel.NONE) {
            Log.println(level.value, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
        }
    }
}
