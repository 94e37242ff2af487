/*
 * Returns a parameterless GET request for the fixed divisions path, typed as DsApiDivisions.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiDivisions

object DivisionService {
	fun listDivisions(): NetworkRequest<DsApiDivisions> {
		return NetworkRequest.RequestBuilder<DsApiDivisions>(DsApiDivisions::class, "GET", "divisions", false).build()
	}
}
