/*
 * Picks the package that custom tabs open in: the Chrome package when it is installed and enabled,
 * otherwise the base helper's choice. A non-null answer is kept in the instance and returned on
 * later calls.
 */
package app.login

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.util.CustomTabHelper

class ChromeCustomTabHelper(callback: CustomTabHelper.TabCallback?) : CustomTabHelper(callback) {
    private var chromePackageName: String? = null
    override fun getPackageName(context: Context): String? {
        if (chromePackageName != null) return chromePackageName
        try {
            val pm = context.packageManager
            val pkg = pm.getApplicationInfo("com.android.chrome", 0)
            if (pkg.enabled) {
                chromePackageName = "com.android.chrome"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "Chrome Browser not installed or enabled.")
        }
        // Reached when Chrome is disabled or its lookup threw NameNotFoundException.
        if (chromePackageName == null) {
            chromePackageName = super.getPackageName(context)
        }
        return chromePackageName
    }

    companion object {
        private const val TAG = "CustomTabHelper"
    }

}
