package com.garlevio.dsapi.v1.type

/**
 * The community's password rules; a minimum of 0 means no rule.
 */
data class DsApiPasswordComplexity(
    @JvmField var minLength: Int = 0,
    @JvmField var minUpper: Int = 0,
    @JvmField var minLower: Int = 0,
    @JvmField var minNumber: Int = 0,
    @JvmField var minSpecial: Int = 0
)
