package app.login

import app.ui.ErrorTrackingWebViewClient
import com.garlevio.dscore.ui.components.LogoView

/**
 * What a web sign-in page needs from the sign-in flow: the page to open, the callback it returns
 * to, and what to do with the returned URL.
 */
interface WebSession {
    fun getExtraHeaders(): List<Cookie>
    fun getLoginUrl(): String
    fun postState(state: ErrorTrackingWebViewClient.CompositeError?)
    fun getSessionKey(): String?
    fun getCallbackUri(): String
    fun isLoginPending(): Boolean
    fun handleReturnUrl(returnUrlWithParams: String)
    fun attachLogo(logoView: LogoView)
    fun shouldOverrideUrl(url: String?): Boolean
    fun onNavigationRetry(currentUrl: String?, expectedUrl: String?)
    fun shouldClearCookies(): Boolean
    /** Whether the waiting page shows the sign-in footer (hidden for user-name sign-in, as on the other pages). */
    fun showsFooter(): Boolean
}
