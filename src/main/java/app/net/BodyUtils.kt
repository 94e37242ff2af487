package app.net

/**
 * Helpers for request bodies in the network log.
 */
object BodyUtils {
    fun isNullOrEmpty(data: ByteArray?): Boolean = data == null || data.isEmpty()

    fun toText(data: ByteArray?): String = if (data == null) "null" else "${data.size} bytes"
}
