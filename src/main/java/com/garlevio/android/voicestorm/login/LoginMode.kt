package com.garlevio.android.voicestorm.login

/**
 * Which page the web sign-in opens on; any mode but Default is sent as the login URL's start
 * parameter.
 */
enum class LoginMode {
    Default,
    CreateAccount,
    MultipleDisambiguator,
    SsoSignIn
}
