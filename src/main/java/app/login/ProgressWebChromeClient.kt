/*
 * Mirrors a WebView's load progress on a horizontal ProgressBar, showing it while a page loads and
 * fading it out when loading completes.
 */
package app.login

import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

open class ProgressWebChromeClient(progressBarHorizontal: ProgressBar) : WebChromeClient() {
    private val progressBar: ProgressBar = progressBarHorizontal

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Any value below 100 shows the bar again, so a new page load after completion makes it
        // visible.
        if (newProgress < 100 && progressBar.visibility != View.VISIBLE) {
            progressBar.visibility = View.VISIBLE
        }
        progressBar.progress = newProgress

        if (newProgress == 100) {
            if (progressBar.context != null) {
                progressBar.animation =
                    AnimationUtils.loadAnimation(progressBar.context, android.R.anim.fade_out)
            }
            // INVISIBLE rather than GONE keeps the bar's layout space, so the content does not
            // shift.
            progressBar.visibility = View.INVISIBLE
        }
    }
}
