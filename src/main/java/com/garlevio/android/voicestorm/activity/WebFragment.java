/*
 * Shows either a web address or an HTML string in a WebView. newInstance stores both in the
 * argument bundle, onCreate reads them back, and onCreateView inflates the layout; if inflation
 * throws, the fragment is replaced by a text fragment whose message names the installed WebView
 * package's version. setupWebView drives a progress bar from a chrome client and installs the
 * injected or a default WebViewClient. It also sends back presses to page history and downloads to
 * an external viewer, then calls loadContent. The chrome listener and WebViewClient must be set
 * before the view is created, because setupWebView reads them only once.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.ui.FullScreenChromeClient;
import app.ui.SpanBuilder;
import app.util.ViewLongClickHelper;
import app.util.WebViewCleaner;

import com.garlevio.enterprise.iamvz.R;

public class WebFragment extends Fragment {

	/**
	 * Bundle keys that newInstance writes and onCreate reads.
	 */
	private static final String	URL_ARG			= "com.garlevio.android.voicestorm.PostUrl";
	private static final String	HTML_CONTENT_ARG	= "com.garlevio.android.voicestorm.HtmlContent";

	private String							url;
	private String							htmlContent;

	private WebView							webView;
	private WebViewClient					webViewClient;
	private FullScreenChromeClient			chromeClient;
	private FullScreenChromeClient.FullScreenListener	chromeListener;



	/**
	 * Builds the crash text from a fixed error string plus a second part at 70% size. That part
	 * names the WebView versionName when getWebViewPackageInfo finds the package, and holds a
	 * not-available string otherwise.
	 */
	public static CharSequence buildErrorMessage(Context context) {
		final SpanBuilder sb = new SpanBuilder();
		sb.appendString(context.getString(R.string.error_webview_crash));
		final PackageInfo packageInfo = WebFragment.getWebViewPackageInfo(context);
		if (packageInfo != null) {
			Log.d("WebFragment", packageInfo.packageName + " version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
			sb.pushSpan(new RelativeSizeSpan(0.7f)).appendString(context.getString(R.string.error_webview_crash_version, packageInfo.versionName)).closeSpan();
		} else {
			sb.pushSpan(new RelativeSizeSpan(0.7f)).appendString(context.getString(R.string.error_webview_crash_not_available)).closeSpan();
		}
		return sb.build();
	}

	/**
	 * Returns null when NameNotFoundException is thrown, so callers must handle null.
	 */
	public static PackageInfo getWebViewPackageInfo(Context context) {
		final PackageManager packageManager = context.getPackageManager();

		PackageInfo pi = null;
		try {
			pi = packageManager.getPackageInfo("com.google.android.webview", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException nnfe) {
			// WebView package not installed
		}
		return pi;
	}

	/**
	 * Consumes a back key-down only when the WebView has history. Returning false otherwise, and
	 * for key-up, lets the host handle the press as usual.
	 */
	private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return false;
	}

	/**
	 * As the download listener, it ignores every download parameter, including its own url, and
	 * opens this.url with ACTION_VIEW. It does nothing when the fragment's url is null or empty.
	 */
	private void openInBrowser(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (TextUtils.isEmpty(this.url)) {
			return;
		}
		// Opens the fragment's own URL in an external viewer
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(this.url));
		startActivity(i);
	}

	/**
	 * The URL wins when it is set and not already shown. The HTML is loaded, with a null base URL,
	 * when url is empty or equals webView.getUrl(), provided htmlContent is non-empty.
	 */
	private void loadContent() {
		if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
			webView.loadUrl(url);
		} else if (!TextUtils.isEmpty(htmlContent)) {
			webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		}
	}

	// Factory method
	public static WebFragment newInstance(String url, String htmlContent) {
		// At least one of the two must be non-empty; both null or empty throws.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlContent)) {
			throw new IllegalArgumentException("Needed argument isn't being passed to " + WebFragment.class.getName());
		}
		final WebFragment fragment = new WebFragment();
		final Bundle args = new Bundle();
		args.putString(URL_ARG, url);
		args.putString(HTML_CONTENT_ARG, htmlContent);
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Puts a TextViewFragment holding buildErrorMessage's text into the container whose ID this
	 * fragment has.
	 */
	public static void showErrorFragment(Fragment fragment) {
		fragment
			.getFragmentManager()
			.beginTransaction()
			.replace(fragment.getId(), TextViewFragment.newInstanceFromMessage(buildErrorMessage(fragment.getContext())))
			.commit();
	}

	/**
	 * Requires setupWebView to have set webView. Skips the load when url is empty or already
	 * shown.
	 */
	public void loadUrl(String url) {
		if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Only takes effect if called before onCreateView, since setupWebView reads this field there.
	 */
	public void setChromeListener(FullScreenChromeClient.FullScreenListener listener) {
		chromeListener = listener;
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle arguments = getArguments();
		// With no arguments both fields stay null, and loadContent loads nothing.
		if (arguments != null) {
			url = arguments.getString(URL_ARG);
			htmlContent = arguments.getString(HTML_CONTENT_ARG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		// Inflating the WebView layout can throw. The fragment then swaps itself for the error
		// text and returns no view.
		try {
			rootView = inflater.inflate(R.layout.fragment_web, container, false);
		} catch (Exception exception) {
			Log.e("WebFragment", "Failed to inflate WebView", exception);
			showErrorFragment(this);
			return null;
		}
		if (rootView == null) {
			return null;
		}
		setupWebView(rootView);
		return rootView;
	}

	private void setupWebView(View rootView) {
		if (rootView == null) {
			return;
		}

		// Sets both the field and a local; the local is the one onHideCustomView reads.
		final WebView webView = this.webView = rootView.findViewById(R.id.post_web_view);

		final ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
		final Context appContext = getActivity().getApplicationContext();
		progressBar.setVisibility(View.INVISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true); // zoom control
		webView.getSettings().setDisplayZoomControls(false); // no added zoom controls
		webView.setWebChromeClient(chromeClient = new FullScreenChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress 40 shows the bar at 40. Progress 100 fades it out and sets it to GONE.
				if (newProgress < 100 && progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}

				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					Animation animation = AnimationUtils.loadAnimation(
						appContext,
						android.R.anim.fade_out
					);
					progressBar.setAnimation(animation);
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onShowCustomView(View visualView, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(visualView, callback);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				// After a full-screen custom view closes, the bar returns only if the page is
				// still loading.
				if (webView.getProgress() < 100) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		});
		// May pass null if setChromeListener was not called first.
		chromeClient.setListener(chromeListener);
		// The default client returns false, so links load inside this WebView.
		if (webViewClient == null) {
			webViewClient = new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			};
		}
		webView.setWebViewClient(webViewClient);

		webView.setOnKeyListener(this::handleBackKey);
		webView.setDownloadListener(this::openInBrowser);
		// Installed only when the WebView is clickable and staging is enabled.
		if (webView.isClickable() && AppConfig.isStagingEnabled()) {
			webView.setOnLongClickListener(ViewLongClickHelper.create());
			webView.setLongClickable(false);
		}

		loadContent();
	}

	@Override
	public void onDestroyView() {
		// Hands the WebView to WebViewCleaner before the base class finishes tearing down the
		// view; the field is not cleared.
		WebViewCleaner.destroy(webView);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a failed inflation, where setupWebView never ran.
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
}
