package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/**
 * All three lookups return the same type, DsApiAuthGetSphere, and carry their key as a path
 * segment rather than as a query parameter.
 */
object DirectorApi {

    /**
     * Get Director by invitation code.
     *
     *
     * Canonical Path: /director/getbycode/:code
     */
    fun getDirectorByCode(code: String): NetworkRequest<DsApiAuthGetSphere> {

        return NetworkRequest.RequestBuilder(DsApiAuthGetSphere::class, "GET", "director/getbycode/$code",
                true)
                .build()
    }

    /**
     * Get Director by id.
     *
     *
     * Canonical Path: /director/getbyid/:id
     *
     * @param id Identifier of the director.
     */
    fun getDirectorById(id: Long): NetworkRequest<DsApiAuthGetSphere> {

        // The id is written in decimal, so 42 gives director/getbyid/42.
        return NetworkRequest.RequestBuilder(DsApiAuthGetSphere::class, "GET", "director/getbyid/$id",
                true)
                .build()
    }

    /**
     * Match directors by contact information.
     *
     *
     * Canonical Path: /director/match/:term
     *
     * @param searchTerm Term to match in a contact record attached to a director.
     */
    fun matchDirectors(searchTerm: String): NetworkRequest<DsApiAuthGetSphere> {

        return NetworkRequest.RequestBuilder(DsApiAuthGetSphere::class, "GET", "director/match/$searchTerm",
                true)
                .build()
    }

}
