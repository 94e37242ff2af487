/*
 * Hosts a WebView that loads a login or caller-supplied URL, shows the page host with an HTTPS
 * indicator, and lets pages fill file inputs with a picked image or a new photo. Callers hand in a
 * WebSession and a Navigator through the setters. onViewCreated then chooses the URL, applies the
 * session's cookies and starts loading. PageClient sends URLs matching the session's callback URI
 * back to the session, opens URLs not starting with "http" through an intent, and leaves other
 * URLs to the session. A file-chooser request stores the WebView callback and shows BranchDialog;
 * UploadTaskFragment reports back through onMediaResult, which completes and clears that callback.
 */
package com.garlevio.android.voicestorm.login

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import app.binding.FragmentWebViewBinding
import app.login.Navigator
import app.login.ProgressWebChromeClient
import app.login.WebSession
import app.login.fragmentTag
import app.ui.BundleBuilder
import app.ui.ErrorTrackingWebViewClient
import app.net.NetworkLogger
import app.util.ErrorMessages
import app.util.WebViewCleaner

import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.activity.WebFragment
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.dsapi.v1.Logger
import com.garlevio.enterprise.iamvz.R

class DsWebViewFragment : HelperFragment(), BranchDialog.Listener, UploadTaskFragment.ResultListener {
    private lateinit var binding: FragmentWebViewBinding

    private var webSession: WebSession? = null
    private var navigator: Navigator? = null

    private var fileCallback: ValueCallback<Array<Uri>>? = null

    private val logScope = Logger(fragmentTag())

    /**
     * Stops loading only while the session reports a pending login; with no session nothing
     * happens.
     */
    private fun stopLoadingIfNeeded() {
        if (webSession?.isLoginPending() == true) {
            WebViewCleaner.stop()
        }
    }

    /**
     * The fragment removes itself only when a navigator is set and not active, so with no
     * navigator the close button has no effect.
     */
    private fun removeSelf() {
        navigator?.takeIf { !it.isActive }?.run {
            parentFragmentManager.beginTransaction().remove(this@DsWebViewFragment).commit()
        }
    }

    /**
     * Each cookie entry yields one setCookie call per key/value pair on its domain; for example,
     * pairs (a,1) and (b,2) give "a=1" and "b=2". Nothing is set when there is no session or it
     * returns no headers.
     */
    private fun applyCookies() {
        webSession?.getExtraHeaders()?.let { cookies ->
            CookieManager.getInstance().apply {
                acceptCookie()
            }.also { mgr ->
                cookies.forEach { cookie ->
                    cookie.keyValues.forEach {
                        mgr.setCookie(cookie.domain, "${it.first}=${it.second}")
                    }
                }
            }
        }
    }

    private fun updateSecurityIndicator(url: String?) {
        val uri: Uri = try {
            Uri.parse(url)
        } catch (ex: Exception) {
            return
        }
        val ctx = context ?: return
        binding.urlText.text = uri.host
        if (uri.scheme?.startsWith("https") == true) {
            binding.urlText.setTextColor(ctx.getColor(R.color.secure_connection))
            binding.secureIcon.visibility = View.VISIBLE
        } else {
            binding.urlText.setTextColor(ctx.getColor(R.color.black))
            binding.secureIcon.visibility = View.GONE
        }
    }

    /**
     * IDs 4 and 5 match the options added in showImagePicker. The listener is set on every call so
     * the shared task fragment reports back to this instance.
     */
    override fun onSelectBranch(branchId: Int) {
        val taskFragment = UploadTaskFragment.getOrCreate(parentFragmentManager).also {
            it.setListener(this)
        }
        when (branchId) {
            4 -> taskFragment.pickImage()
            5 -> taskFragment.takePhoto(true)
            else ->
                NetworkLogger.warnWithoutThrowable(
                    TAG,
                    "onSelectBranch: unknown branch ID: $branchId"
                )
        }
    }

    /**
     * Back steps through WebView history first and defers to the parent only when there is nothing
     * to go back to.
     */
    override fun handlesBackPress(): Boolean {
        return when {
            binding.webView.canGoBack() -> {
                binding.webView.goBack()
                true
            }
            else -> super.handlesBackPress()
        }
    }

    /**
     * The stored callback is completed and cleared only on RESULT_OK with at least one URI. An OK
     * result with no URIs shows an error dialog instead, and other result codes leave the callback
     * in place.
     */
    override fun onMediaResult(resultCode: Int, vararg imageUri: Uri) {
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri.size >= 1) {
                fileCallback?.onReceiveValue(arrayOf(*imageUri))
                fileCallback = null
            } else {
                GenericDialogFragment.show(
                    activity,
                    ErrorMessages.getMessage(context, R.string.error_load_image, null),
                    true
                )
            }
        }
    }

    fun getWebSession() = webSession

    /**
     * Option IDs 4 and 5 are the values onSelectBranch switches on.
     */
    fun showImagePicker(view: View?) {
        BranchDialog.create()
            .addOption(R.string.pick_image_choose_image, 4)
            .addOption(R.string.pick_image_take_photo, 5)
            .setListener(this)
            .show(parentFragmentManager)
    }

    /**
     * Needs to be set before onViewCreated, since the session supplies the login URL and cookies
     * there.
     */
    fun setWebSession(session: WebSession?) {
        webSession = session
    }

    fun setNavigator(nav: Navigator?) {
        navigator = nav
    }

    fun setFileCallback(callback: ValueCallback<Array<Uri>>?) {
        fileCallback = callback
    }

    /**
     * Shows a retry dialog when a page times out and dismisses it when a page finishes loading.
     */
    open inner class TimeoutDialogClient : ErrorTrackingWebViewClient(), ErrorTrackingWebViewClient.PageLoadListener {

        private var dialog: AlertDialog? = null

        override fun onPageLoaded(url: String?) {
            dialog?.dismiss()
        }

        override fun onPageTimeout(failingUrl: String) {
            context?.run {
                // Each timeout replaces the stored dialog. Retry doubles the timeout via
                // scaleTimeout(2.0f) before reloading the failing URL.
                dialog = AlertDialogBuilder(context)
                    .setMessage(getString(R.string.error_webview_request_timeout_error))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.retry)) { _, _ ->
                        scaleTimeout(2.0f)
                        binding.webView.loadUrl(failingUrl)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
        }
    }

    inner class PageClient : TimeoutDialogClient() {
        override fun onErrorDetected(
            view: WebView,
            error: ErrorTrackingWebViewClient.CompositeError?
        ) {
            // The base handling runs first, then the error is passed to the session as state.
            super.onErrorDetected(view, error)
            webSession?.postState(error)
        }

        /**
         * Returning true means the WebView does not load the URL itself. The callback URI is
         * checked before any other rule.
         */
        fun handleUrl(view: WebView?, url: String?): Boolean {
            if (url?.startsWith("${webSession?.getCallbackUri()}") == true) {
                webSession?.handleReturnUrl(url)
                return true
            } else if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
                // When no app can handle the URI, control falls through to the session's override
                // check.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    // may not have any app installed to handles this Uri
                }
            }
            var overridden = webSession?.shouldOverrideUrl(url) ?: false
            // The indicator changes only for URLs the WebView will load itself.
            if (!overridden) {
                updateSecurityIndicator(url)
            }
            return overridden
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            logScope.debug {
                "onPageFinished: url: $url, original url: ${view?.originalUrl}"
            }
            updateSecurityIndicator(url)
            // The session gets both the finished URL and the WebView's original URL.
            webSession?.onNavigationRetry(url, view.originalUrl)
        }

        /**
         * Both overloads route to handleUrl, so the request-based and the string-based callbacks
         * behave the same.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            return handleUrl(view, request.url.toString())
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUrl(view, url)
        }
    }

    inner class ProgressChromeClient(
        progressBarHorizontal: ProgressBar
    ) : ProgressWebChromeClient(progressBarHorizontal) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The full-screen loading indicator shown in onCreateView is hidden once progress
            // reaches 100.
            if (newProgress == 100) {
                binding.progressIndicator.hide()
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // The callback is kept for onMediaResult. Returning true tells the WebView that the
            // app will answer the chooser.
            fileCallback = filePathCallback
            showImagePicker(webView)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View
        // If inflation throws, an error fragment is shown and no view is returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_ds_web, container, false)
        } catch (ex: Exception) {
            logScope.error { "Failed to inflate WebView" }
            WebFragment.showErrorFragment(this)
            return null
        }
        binding = FragmentWebViewBinding.bind(rootView)
        binding.progressIndicator.message = getString(R.string.progress_bar_loading)
        binding.progressIndicator.show()
        // JavaScript and DOM storage are turned on before either client is attached or any URL
        // loads.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.setDomStorageEnabled(true)
        binding.webView.webChromeClient = ProgressChromeClient(binding.progressBarHorizontal)
        binding.webView.webViewClient = PageClient()
        binding.closeButton.setOnClickListener { removeSelf() }
        binding.webView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN of the back key is handled, so one press navigates once instead
                // of twice.
                return if (event != null && event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_BACK
                )    handlesBackPress()
                else false
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        // The WebView is cleaned before any pending login load is stopped and the view is
        // released.
        WebViewCleaner.clean(binding.webView)
        stopLoadingIfNeeded()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved URL takes priority when the fragment is restored in onViewCreated.
        outState.putString("CURRENT_URL", binding.webView.url)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url: String?
        if (savedInstanceState == null) {
            stopLoadingIfNeeded()
            url = webSession?.getLoginUrl()
                ?: arguments?.getString("com.garlevio.android.voicestorm.Url")
        } else {
            url = savedInstanceState.getString("CURRENT_URL")
                ?: webSession?.getLoginUrl()
        }
        url?.run {
            applyCookies()
            binding.webView.loadUrl(this)
            // Right after loadUrl the WebView's url can be null. A null URL makes the parse throw
            // and leaves the indicator unchanged until onPageFinished updates it.
            updateSecurityIndicator(binding.webView.url)
        }
    }

    companion object {
        private val TAG = DsWebViewFragment::class.java.name + ".FRAGMENT_TAG"
        /**
         * Stores the URL under the same key that onViewCreated reads when no session URL exists.
         */
        fun newInstance(url: String): DsWebViewFragment {
            return DsWebViewFragment().apply {
                arguments = BundleBuilder.of("com.garlevio.android.voicestorm.Url", url).bundle
            }
        }
    }
}
