/*
 * Writes a NetworkInfo as its JSON object text, the form that NetworkInfoDeserializer reads back.
 */
package app.networkinfo

import model.NetworkInfo
import persistence.Serializer

class NetworkInfoSerializer : Serializer<NetworkInfo> {
    override fun serialize(model: NetworkInfo): String {
        return model.toJson().asJsonObject.toString()
    }
}
