package com.garlevio.android.voicestorm.login

/**
 * Where the web sign-in page is shown: inside the app, in a custom tab, or in the browser.
 */
enum class LoginWebMode {
    WebView,
    CustomTab,
    WebBrowser
}
