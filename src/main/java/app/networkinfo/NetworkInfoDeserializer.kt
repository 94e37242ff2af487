/*
 * Turns a stored JSON string back into a NetworkInfo, and returns null instead of throwing when
 * parsing fails.
 */
package app.networkinfo

import com.google.gson.JsonParseException
import logging.InternalLogger
import logutils.logError
import model.NetworkInfo
import persistence.Deserializer
import java.util.Locale

internal class NetworkInfoDeserializer(private val internalLogger: InternalLogger) :
    Deserializer<NetworkInfo> {
    override fun deserialize(model: String): NetworkInfo? {
        return try {
            NetworkInfo.fromJson(model)
        } catch (e: JsonParseException) {
            // Only JsonParseException is caught. The logged message embeds the whole input,
            // formatted with Locale.US, and null is returned after logging.
            val message = String.format(
                Locale.US,
                ERROR_WRONG_DATA_FORMAT,
                model
            )
            internalLogger.logError(
                message,
                e
            )
            null
        }
    }

    companion object {
        private const val ERROR_WRONG_DATA_FORMAT =
            "Error while trying to deserialize the serialized NetworkInfo: %s"
    }
}
