package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.JsonObject

/**
 * API calls for running scripts.
 */
object ScriptApi {
    /**
     * Runs a remote script by id.
     *
     * @param id Script id.
     * @param data Optional input data payload.
     * @param scriptExecutionToken Optional execution token.
     */
    fun runScript(id: String, data: JsonObject?, scriptExecutionToken: String?): NetworkRequest<DsApiScriptRun> {
        val params = LinkedHashMap<String, Any>()
        // Each key is added only when non-null, so a call with neither input sends an empty
        // parameter map.
        if (data != null) {
            params["data"] = data
        }
        if (scriptExecutionToken != null) {
            params["scriptExecutionToken"] = scriptExecutionToken
        }
        return NetworkRequest.RequestBuilder(DsApiScriptRun::class, "POST", "scripts/$id/run", false)
            .setParameters(params)
            .build()
    }
}
