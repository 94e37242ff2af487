package com.garlevio.dsapi.v1.type

/**
 * The community's colors, as hex strings such as "#1A73E8", and its logo.
 */
data class DsApiCommunityTheme(
    @JvmField var mobileAccentColor: String? = null,
    @JvmField var squareLogoUrl: String? = null
)
