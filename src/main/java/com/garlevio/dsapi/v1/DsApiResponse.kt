package com.garlevio.dsapi.v1

/**
 * What a request gives back: the parsed result, or the API's error, or the exception that stopped
 * the request.
 */
class DsApiResponse<R> @JvmOverloads constructor(
    @JvmField var result: R? = null,
    @JvmField var error: DsApiError? = null,
    @JvmField var exception: Exception? = null,
) {
    @JvmOverloads
    constructor(error: DsApiError?, exception: Exception? = null) : this(null, error, exception)

    /** Whether the request went through; callers that merge responses set it with the error they carry over. */
    @JvmField
    var success: Boolean = error == null && exception == null

    override fun toString(): String {
        return "DsApiResponse(result=$result, error=$error, exception=$exception)"
    }
}
