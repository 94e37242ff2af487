/*
 * Runs an SSO login inside a Chrome Custom Tab and catches the callback redirect that ends it.
 * onCreate binds the tab helper and registers this fragment on the app data store as the listener
 * for the session's callback scheme, so setSsoParams must be called before onCreate.
 * launchTabIfNeeded then opens the session's login URL. When matches sees a URL under the callback
 * URI, it shows a progress dialog, unbinds the tab, drops the listener and hands the URL to the
 * session. popLoginNavigation pops the login back stack, or defers the pop to onStart through
 * popPending.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.os.Bundle
import app.login.ChromeCustomTabHelper
import app.login.LoginSessionHolder
import app.login.Navigator
import app.login.WebSession
import app.login.callbackScheme
import app.login.loginActivityOf
import app.ui.StringMatcher
import app.util.CustomTabHelper
import app.util.ResourceUtils
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.enterprise.iamvz.R

class DsCustomTabFragment : TaskFragment(), CustomTabHelper.TabCallback, StringMatcher {

  /**
   * Set when popLoginNavigation could not pop the back stack; onStart retries the pop once and
   * clears the flag whatever the result.
   */
  private var popPending = false

  // SSO parameters for the integration.
  private var ssoParams: WebSession? = null

  private var tabListener: Navigator? = null

  /**
   * Assigned only in onCreate, so calling launchCustomTab or closeCustomTab before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var customTabHelper: ChromeCustomTabHelper

  private var loadingDialog: GenericDialogFragment? = null

  private fun initCustomTabHelper() {
    customTabHelper = ChromeCustomTabHelper(this)
    customTabHelper.bind(context)
    // This returns early without a listener if ssoParams is still null here, and then no callback
    // URL reaches matches.
    registerUrlObserver()
  }

  private fun openReturnUrl(uri: String) {
    runOrQueue {
      val returnUrlWithParams = uri
      setLoading(true)
      // Closing first unbinds the tab and removes the scheme listener, so later URLs are no longer
      // matched while the session handles this one.
      closeCustomTab()
      ssoParams?.handleReturnUrl(returnUrlWithParams)
    }
  }

  private fun launchCustomTab(uri: String?) {
    val context = context ?: return
    // When custom tabs are not available, nothing is launched.
    if (customTabHelper.isAvailable()) {
      // Custom tabs are available on this device
      val customTabsIntent = customTabHelper.createIntentBuilder()
        .setCloseButtonIcon(ResourceUtils.getBitmap(context, R.drawable.ic_cross))
        .build()
      // NO_HISTORY keeps the tab off the back stack, and EXCLUDE_FROM_RECENTS keeps it out of the
      // recent-apps list.
      customTabHelper.launchUrl(context, customTabsIntent, uri, Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
  }

  private fun registerUrlObserver() {
    val scheme = ssoParams?.callbackScheme ?: return
    val dataStore = VoiceStormApp.appContext.dataStore
    dataStore.addListener(scheme, this)
  }

  fun setSsoParams(ssoParams: WebSession?) {
    this.ssoParams = ssoParams
  }

  fun setTabListener(listener: Navigator?) {
    tabListener = listener
  }

  private fun setLoading(loading: Boolean) {
    if (loading) {
      loadingDialog = GenericDialogFragment.showProgressDialog(requireActivity(), getString(R.string.progress_bar_loading), true)
    } else {
      loadingDialog?.dismissAllowingStateLoss()
    }
  }

  private fun closeCustomTab() {
    if (customTabHelper.isAvailable()) {
      customTabHelper.unbind(context)
    }
    unregisterUrlObserver()
  }

  private fun unregisterUrlObserver() {
    val scheme = ssoParams?.callbackScheme ?: return
    val dataStore = VoiceStormApp.appContext.dataStore
    dataStore.removeListener(scheme, this)
  }

  override fun popLoginNavigation() {
    // A missing login activity counts as not popped, which sets popPending below.
    val hidden = loginActivityOf(this)?.popBackStackTo() ?: false
    LoginSessionHolder.loginSession.info {
      "DsCustomTabFragment: customTabHidden: ${if (hidden) "navigation popped" else "CANNOT pop navigation"}"
    }
    if (!hidden) {
      popPending = true
    }
  }

  override fun onTabOpened() = Unit

  override fun onTabDismissed() = Unit

  override fun onTabClosed() = Unit

  override fun onNavigationCancelled() = Unit

  override fun matches(forScheme: String, url: String): Boolean {
    if (url.startsWith("${ssoParams?.getCallbackUri()}")) {
      openReturnUrl(url)
      return true
    }
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initCustomTabHelper()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unbinds the tab and removes the listener in case no callback URL arrived, then dismisses any
    // progress dialog.
    closeCustomTab()
    setLoading(false)
  }

  override fun onStart() {
    super.onStart()
    if (popPending) {
      popPending = false
      val hidden =  loginActivityOf(this)?.popBackStackTo() ?: false
      LoginSessionHolder.loginSession.info {
        "DsCustomTabFragment: onStart: ${if (hidden) "navigation popped" else "CANNOT pop navigation"}"
      }
    }
  }

  override fun launchTabIfNeeded(): Unit = launchCustomTab(ssoParams?.getLoginUrl())

  companion object {
    fun newInstance() = DsCustomTabFragment()
  }
}
