/*
 * Runs an SSO login in the device's external browser and catches the callback URL that ends it.
 * onCreate registers this fragment on the app data store as the listener for the session's
 * callback scheme, then sends an ACTION_VIEW intent for the login URL. Both steps read ssoParams,
 * so setSsoParams must be called before onCreate. The view shows a back button, the session key as
 * a title, the session logo, an optional footer and a loading animation. A matched callback URL
 * shows a progress dialog, drops the listener and passes the URL to the session.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.DsWebBrowserFragmentBinding
import app.login.WebSession
import app.login.callbackScheme
import app.login.loginActivityOf
import app.ui.StringMatcher
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R

class DsWebBrowserFragment : HelperFragment(), StringMatcher {

  // SSO parameters for the integration.
  private var ssoParams: WebSession? = null

  // UI
  private var binding: DsWebBrowserFragmentBinding? = null

  private fun onBackButtonClick(view: View) {
    // Back goes through the login activity's own back handling.
    loginActivityOf(this)?.onBackPressed()
  }

  private var loadingDialog: GenericDialogFragment? = null

  private fun onRedirectUrl(returnUrlWithParams: String) {
    setLoading(true)
    unregisterUrlObserver()
    ssoParams?.handleReturnUrl(returnUrlWithParams)
  }

  private fun openInBrowser(url: String?) {
    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
  }

  private fun registerUrlObserver() {
    val scheme = ssoParams?.callbackScheme ?: return
    val dataStore = VoiceStormApp.appContext.dataStore
    dataStore.addListener(scheme, this)
  }

  private fun setLoading(loading: Boolean) {
    if (loading) {
      loadingDialog = GenericDialogFragment.showProgressDialog(requireActivity(), getString(R.string.progress_bar_loading), true)
    } else {
      loadingDialog?.dismissAllowingStateLoss()
    }
  }

  private fun unregisterUrlObserver() {
    val scheme = ssoParams?.callbackScheme ?: return
    val dataStore = VoiceStormApp.appContext.dataStore
    dataStore.removeListener(scheme, this)
  }

  // @see StringMatcher
  override fun matches(forScheme: String, url: String): Boolean {
    // The prefix comes from a string template, so a null session gives the text "null" as the
    // prefix.
    if (url.startsWith("${ssoParams?.getCallbackUri()}")) {
      onRedirectUrl(url)
      return true
    }
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    registerUrlObserver()
    // Only on first creation; when the fragment is recreated from saved state, the browser is not
    // opened a second time.
    if (savedInstanceState == null) {
      openInBrowser(ssoParams?.getLoginUrl())
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = DsWebBrowserFragmentBinding.inflate(inflater, container, false).also {
      it.iconButton.setOnClickListener(::onBackButtonClick)
      it.titleView.setText(getSsoParams()?.getSessionKey())
      getSsoParams()?.attachLogo(it.logoView)
      // The footer is shown only when the SSO params ask for it
      it.footerBinding.root.isVisible = getSsoParams()?.showsFooter() == true
      it.loadingView.startLoading()
    }
    this.binding = binding

    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    setLoading(false)
    // Removes the listener in case no callback URL arrived; if onRedirectUrl already removed it,
    // this asks the store to remove it again.
    unregisterUrlObserver()
  }

  fun getSsoParams(): WebSession? {
    return ssoParams
  }

  fun setSsoParams(ssoParams: WebSession?) {
    this.ssoParams = ssoParams
  }

  companion object {
    fun newInstance() = DsWebBrowserFragment()
  }
}
