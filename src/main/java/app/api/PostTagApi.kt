package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiPostTags

object PostTagApi {

    /**
     * Retrieve a list of tags that the current user can use when creating a post.
     *
     *
     * Canonical Path: /posttags
     */
    fun fetchPostTags(): NetworkRequest<DsApiPostTags> {

        // Sends no parameters; the path is given without a leading slash.
        return NetworkRequest.RequestBuilder(DsApiPostTags::class, "GET", "posttags", false)
                .build()
    }
}
