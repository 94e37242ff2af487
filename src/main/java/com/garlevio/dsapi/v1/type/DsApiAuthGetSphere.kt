package com.garlevio.dsapi.v1.type

/**
 * A community (sphere) as the directory service describes it: its id, name and the host that
 * serves its API.
 */
data class DsApiAuthGetSphere(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var translatedName: String? = null,
    @JvmField var hostName: String? = null
)
