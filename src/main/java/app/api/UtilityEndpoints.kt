/*
 * Builds unsent GET requests for the lists of languages and time zones; neither takes arguments,
 * and each is typed to its own response class.
 */
package app.api

import app.net.NetworkRequest
import app.net.NetworkRequest.RequestBuilder
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiTimeZones

object UtilityEndpoints {
    fun getLanguages(): NetworkRequest<DsApiLanguages> {
        return RequestBuilder(DsApiLanguages::class, "GET", "utility/languages", false).build()
    }

    fun getTimeZones(): NetworkRequest<DsApiTimeZones> {
        return RequestBuilder(DsApiTimeZones::class, "GET", "utility/timezones", false).build()
    }
}
