package com.garlevio.dsapi.v1.type

/**
 * A member's phone number.
 */
data class DsApiPhoneNumber(
    @JvmField var primaryNumber: String? = null
)
