package com.garlevio.dsapi.v1.type

/**
 * A member as the user directory lists them.
 */
data class DsApiDirectoryUser(
    @JvmField var userId: Long = 0L,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var details: List<DsApiIUserDetails>? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
)
