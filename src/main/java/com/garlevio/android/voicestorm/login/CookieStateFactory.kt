package com.garlevio.android.voicestorm.login

/**
 * Picks where the web sign-in runs. A community that signs in with client certificates needs the
 * browser, which holds the device's certificates; every other sign-in runs in the app's web view.
 */
class CookieStateFactory {
    fun create(certificateSignIn: Boolean): LoginWebMode =
        if (certificateSignIn) LoginWebMode.WebBrowser else LoginWebMode.WebView
}
