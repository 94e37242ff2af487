/*
 * Builds unsent typed GET requests for community-wide information, each on a fixed relative path
 * with its own response class. Only getCommunity fills a parameter map; every other function calls
 * build() straight after creating the builder.
 */
package app.api

import app.net.NetworkRequest
import app.net.NetworkRequest.RequestBuilder
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiCustomLinks
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiCustomPages
import com.garlevio.dsapi.v1.type.DsApiEnums

object CommunityEndpoints {
    /**
     * include is optional: null leaves the map empty, and otherwise its values go by name as one
     * comma-separated string, as in the other endpoint objects.
     */
    fun getCommunity(include: List<DsApiEnums.CommunityIncludesEnum>?): NetworkRequest<DsApiCommunity> {
        val params = mutableMapOf<String, Any?>()
        include?.let { params.put("include", include.joinToString(",") { it.name }) }
        return RequestBuilder(DsApiCommunity::class, "GET", "community", false).setParameters(params).build()
    }

    fun getCommunityAbout(): NetworkRequest<DsApiCommunityAbout> {
        return RequestBuilder(DsApiCommunityAbout::class, "GET", "community/about", false).build()
    }

    fun getCommunityLegal(): NetworkRequest<DsApiCommunityLegal> {
        return RequestBuilder(DsApiCommunityLegal::class, "GET", "community/legal", false).build()
    }

    fun getCommunityLinks(): NetworkRequest<DsApiCustomLinks> {
        return RequestBuilder(DsApiCustomLinks::class, "GET", "community/links", false).build()
    }

    /**
     * The caller's id is placed into the path itself, not into the parameter map.
     */
    fun getCustomPageSections(id: String): NetworkRequest<DsApiCustomPageSections> {
        return RequestBuilder(DsApiCustomPageSections::class, "GET", "pages/$id/sections", false).build()
    }

    fun getCustomPages(): NetworkRequest<DsApiCustomPages> {
        return RequestBuilder(DsApiCustomPages::class, "GET", "pages", false).build()
    }


}
