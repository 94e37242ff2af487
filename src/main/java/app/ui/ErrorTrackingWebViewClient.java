/*
 * Reports WebView load failures and tracks page-load completion against a timeout. Each error
 * callback packs what it received into a CompositeError for onErrorDetected, which subclasses
 * override. onPageStarted records the URL and posts a delayed TimeoutTask. onPageFinished for that
 * URL reports success and clears it, which turns the still-posted timeout into a no-op.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Utilities;

public class ErrorTrackingWebViewClient extends WebViewClient {

    /**
     * Set only in the constructor, and only when the subclass itself implements PageLoadListener;
     * otherwise page events are dropped.
     */
    private PageLoadListener errorListener;
    /**
     * Delay in milliseconds, read when each new page starts, so scaling affects only later loads.
     */
    private int timeoutMs = 15000;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the client must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new TimeoutTask();
    private String pageUrl;

    public static class CompositeError {

        @Nullable
        public WebResourceRequest request;

        public int errorCode;

        @Nullable
        public CharSequence description;

        @Nullable
        public WebResourceResponse response;

        @Nullable
        public WebResourceError webResourceError;

        @Nullable
        public SslError sslError;

        @Override
        public String toString() {
            return "CompositeError{" +
                    "errorCode=" + errorCode +
                    ", description=" + description +
                    ", SslError=" + sslError +
                    ", WebResourceError=" + webResourceError +
                    ", WebResourceRequest=" + request +
                    ", WebResourceResponse=" + response +
                    '}';
        }
    }

    public ErrorTrackingWebViewClient() {
        if (this instanceof PageLoadListener) {
            errorListener = (PageLoadListener) this;
        }
    }

    public void scaleTimeout(final float scale) {
        // Multiplies the current value, so calls compound: 15000 scaled by 2 gives 30000, then by
        // 0.5 gives 15000, and the int cast drops fractions.
        timeoutMs = (int) (timeoutMs * scale);
    }


    public void onErrorDetected(@NonNull WebView view, @Nullable CompositeError error) {
        // no-op by default
    }

    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            // A null pageUrl means onPageFinished already reported the page, so a timeout still
            // posted after completion does nothing.
            if (pageUrl != null && errorListener != null) {
                errorListener.onPageTimeout(pageUrl);
            }
        }
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onReceivedError(@NonNull final WebView view, @NonNull final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Reports only main-frame failures whose URL path equals the WebView's original URL,
        // compared null-safely; subresource errors are ignored.
        if (request.isForMainFrame() && Utilities.equalsNullSafe(request.getUrl().getPath(), view.getOriginalUrl())) {
            CompositeError compositeError = new CompositeError();
            compositeError.request = request;
            compositeError.errorCode = error.getErrorCode();
            compositeError.description = error.getDescription();
            onErrorDetected(view, compositeError);
        }
    }

    @Override
    public void onReceivedHttpError(@NonNull final WebView view, @NonNull final WebResourceRequest request, final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors are reported for every request, subresources included, with no errorCode or
        // description set.
        CompositeError compositeError = new CompositeError();
        compositeError.response = errorResponse;
        compositeError.request = request;
        onErrorDetected(view, compositeError);
    }

    @Override
    public void onPageFinished(@NonNull final WebView view, @NonNull final String url) {
        super.onPageFinished(view, url);
        if (Utilities.equalsNullSafe(this.pageUrl, url)) {
            if (errorListener != null) {
                errorListener.onPageLoaded(this.pageUrl);
            }
            this.pageUrl = null;
        }
    }

    @Override
    public void onPageStarted(@NonNull final WebView view, @NonNull final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A repeated start for the URL already tracked keeps the running timer instead of
        // restarting it.
        if (!Utilities.equalsNullSafe(pageUrl, url)) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMs);
            this.pageUrl = url;
        }
    }

    @Override
    public void onReceivedSslError(@NonNull final WebView view, @NonNull final SslErrorHandler handler, @NonNull final SslError error) {
        // The base implementation cancels the load, so the error is reported after the request was
        // refused.
        super.onReceivedSslError(view, handler, error);
        CompositeError compositeError = new CompositeError();
        compositeError.sslError = error;
        onErrorDetected(view, compositeError);
    }

    @Override
    public void onReceivedError(@NonNull final WebView view, final int errorCode, String description, @NonNull final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older overload has no request, so no main-frame filter applies and every error
        // reaches onErrorDetected.
        CompositeError error = new CompositeError();
        error.description = description;
        error.errorCode = errorCode;
        onErrorDetected(view, error);
    }

    public interface PageLoadListener {
        void onPageLoaded(final String pageUrl);
        void onPageTimeout(final String pageUrl);
    }
}
