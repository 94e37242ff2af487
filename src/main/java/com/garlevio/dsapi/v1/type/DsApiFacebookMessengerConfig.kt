package com.garlevio.dsapi.v1.type

/**
 * The community's Facebook Messenger setup.
 */
data class DsApiFacebookMessengerConfig(
    @JvmField var isEnabled: Boolean = false
)
