package com.garlevio.dsapi.v1.type

/**
 * How the community signs members in and registers them (the Registration include): whether
 * members may register themselves, and the community's own wording for the sign-in screens.
 */
data class DsApiCommunityRegistration(
    @JvmField var allowSelfRegistration: Boolean = false,
    @JvmField var mobileSignInIdentifier: String? = null,
    @JvmField var mobileSignInSSOIdentifier: String? = null,
    @JvmField var mobileSignInUsernameIdentifier: String? = null,
    @JvmField var mobileSignInErrorMessageIfUserCredentialsIncorrect: String? = null,
    @JvmField var mobileSignInErrorMessageIfUserSuspended: String? = null
)
