package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiCategories

/**
 * API calls for category subscription management.
 */
object SubscriptionApi {
    /**
     * Removes a category subscription.
     *
     * @param userId User id.
     * @param categoryId Category id.
     */
    fun deleteSubscription(userId: Long, categoryId: Long): NetworkRequest<DsApiCategories> =
        NetworkRequest.RequestBuilder(DsApiCategories::class, "DELETE", "user/$userId/subscriptions/$categoryId", false)
            .build()

    /**
     * Returns category subscriptions for a user.
     *
     * @param userId User id.
     */
    fun getSubscriptions(userId: Long): NetworkRequest<DsApiCategories> =
        NetworkRequest.RequestBuilder(DsApiCategories::class, "GET", "user/$userId/subscriptions", false).build()

    /**
     * Replaces category subscriptions for a user.
     *
     * @param userId User id.
     * @param categoryIds Category ids to subscribe to.
     */
    fun updateSubscriptions(userId: Long, categoryIds: List<Long>?): NetworkRequest<DsApiCategories> {
        val params = LinkedHashMap<String, Any>()
        if (categoryIds != null) {
            // Null omits "categoryIds"; a list is comma-joined, e.g. [1, 2] becomes "1,2", and an
            // empty list sends the key with an empty value.
            params["categoryIds"] = categoryIds.joinToString(",")
        }
        // Posts to the same path the GET reads; the DELETE removes one category by id in the path
        // and sends no parameters.
        return NetworkRequest.RequestBuilder(DsApiCategories::class, "POST", "user/$userId/subscriptions", false)
            .setParameters(params)
            .build()
    }
}
