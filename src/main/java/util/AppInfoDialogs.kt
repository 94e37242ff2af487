/*
 * Reads the Android app info from the community config and compares the installed version name
 * with the version the info names. Only when the installed one is older does it show a dialog with
 * a cancel button, plus a button that opens the download URL when there is one.
 */
package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.net.AppConfig
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo
import com.garlevio.enterprise.iamvz.R

/**
 * Tells the member when the community asks for a newer version of the app than the one installed.
 */
object AppInfoDialogs {
    fun requestAppInfo(receiver: (DsApiMobileAppInfo) -> Unit) {
        // The receiver is not called when the community, its apps or the Android entry is null.
        AppConfig.getInstance().community?.mobileApps?.android?.let(receiver)
    }

    fun showAppInfoDialog(activity: Activity, appInfo: DsApiMobileAppInfo) {
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        val wanted = appInfo.updateMessageVersion
        // A missing installed version counts as "0". A null or empty wanted version, or an
        // installed one that is equal or newer, shows nothing.
        if (wanted.isNullOrEmpty() || compareVersions(installed ?: "0", wanted) >= 0) {
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.app_update_message)
            .setNegativeButton(android.R.string.cancel, null)
        // Without a URL the dialog offers only cancel.
        appInfo.downloadUrl?.let { url ->
            builder.setPositiveButton(R.string.app_update_button) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        builder.show()
    }

    /** Compares dotted version numbers part by part, so 1.10 is newer than 1.9. */
    private fun compareVersions(a: String, b: String): Int {
        // Parts that are not numbers count as 0, so "2.0-beta" reads as [2, 0].
        val left = a.split('.').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            // Missing parts count as 0, so "1.2" equals "1.2.0", and "1.10" against "1.9" gives 10
            // - 9 = 1.
            val diff = left.getOrElse(i) { 0 } - right.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }
}
