/*
 * Builds typed network requests for category data without sending them. Each function fills a
 * string-keyed map from its arguments, then passes the map, the HTTP method, the relative path and
 * the response class to RequestBuilder, and returns what build() gives back. A null optional
 * argument adds no key at all, and lists become one comma-separated string.
 */
package app.api

import app.net.NetworkRequest
import app.net.NetworkRequest.RequestBuilder
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPostStream

object CategoryEndpoints {
    fun getCategories(
        publicOnly: Boolean?
    ): NetworkRequest<DsApiCategories> {
        val params = mutableMapOf<String, Any?>()
        // A null publicOnly leaves the map empty, so no publicOnly key reaches the builder.
        publicOnly?.let { params.put("publicOnly", publicOnly) }
        return RequestBuilder(DsApiCategories::class, "GET", "categories", false).setParameters(params).build()
    }

    fun getCategory(
        categoryId: Long
    ): NetworkRequest<DsApiCategory> {
        return RequestBuilder(DsApiCategory::class, "GET", "categories/$categoryId", false).build()
    }

    fun getCategoryPosts(
        categoryId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?,
        excludePinnedPosts: Boolean?
    ): NetworkRequest<DsApiPostStream> {
        val params = mutableMapOf<String, Any?>()
        // Each include value is sent by its name and joined with commas, so a list of two values A
        // and B becomes "A,B".
        include?.let { params.put("include", include.joinToString(",") { it.name }) }
        idsOnly?.let { params.put("idsOnly", idsOnly) }
        skip?.let { params.put("skip", skip) }
        take?.let { params.put("take", take) }
        excludePinnedPosts?.let { params.put("excludePinnedPosts", excludePinnedPosts) }
        return RequestBuilder(DsApiPostStream::class, "GET", "posts/categories/$categoryId", false).setParameters(params).build()
    }

    fun getSubscriptionCounts(
        categoryIds: List<Long>
    ): NetworkRequest<DsApiCategorySubCounts> {
        val params = mutableMapOf<String, Any?>()
        // categoryIds is not nullable, so this key is always set; ids 3 and 7 become "3,7".
        params.put("categoryIds", categoryIds.joinToString(","))
        return RequestBuilder(DsApiCategorySubCounts::class, "GET", "manage/categories/subscriptions/counts", false).setParameters(params).build()
    }

}
