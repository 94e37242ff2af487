package com.garlevio.dsapi.v1.type

/**
 * The store listing of the app and the newest version members are told to update to.
 */
data class DsApiMobileAppInfo(
    @JvmField var downloadUrl: String? = null,
    @JvmField var updateMessageVersion: String? = null
)
