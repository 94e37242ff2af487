/*
 * Builds a POST request that uploads integration log entries; type goes in as its enum name and
 * logs as the list object itself, not joined into text, each only when non-null.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiSuccess

object IntegrationLogApi {
    fun postIntegrationLogs(type: DsApiEnums.LogTypeEnum?, logs: List<DsApiIntegrationLog>?): NetworkRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        type?.let {
            parameters["type"] = it.name
        }
        logs?.let {
            parameters["logs"] = it
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "logging/integration", false)
            .setParameters(parameters)
            .build()
    }
}
