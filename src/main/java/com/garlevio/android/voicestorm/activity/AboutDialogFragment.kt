/*
 * Shows an About dialog with the app name and version, the community logo and name, and the
 * community's about text. The text is fetched through AboutViewModel after the dialog is built. A
 * one-shot layout listener limits long about text to a scrollable box of ten lines.
 */
package com.garlevio.android.voicestorm.activity

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.auth.DsApiHelper
import app.binding.AbstractAboutBinding
import app.config.AppConfig
import app.net.AppConfig as ServerConfig
import app.util.AvatarBinder
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.enterprise.iamvz.R
import viewmodel.AboutViewModel
import java.util.Locale

class AboutDialogFragment : DialogFragment(), OnGlobalLayoutListener {
    private lateinit var binding: AbstractAboutBinding
    private lateinit var viewModel: AboutViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate so the request is already running before the dialog view
        // exists.
        viewModel = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        viewModel.load()
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val data = viewModel.getResult()
        // Observing starts here because onCreateDialog has already inflated binding, which
        // showAboutText writes to.
        data.observe(this, Observer { showAboutText(it) })
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = AbstractAboutBinding.inflate(LayoutInflater.from(activity), null, false)
        
        val isHelperActivity = activity is HelperActivity
        if (isHelperActivity) {
            // The theme colour is applied only when the host is a HelperActivity; other hosts keep
            // the layout's default colour.
            binding.setColor(VoiceStormApp.appContext.themeColor)
        }
        
        binding.aboutApp.text = buildVersionString()
        if (!TextUtils.isEmpty(DsApiHelper.getCurrentLogoUrl())) {
            AvatarBinder.bindLogo(binding.aboutCommunityLogoImage)
        }
        // The community name is shown only when no access host is configured; otherwise the view
        // is hidden.
        if (AppConfig.getAccessHost() == null) {
            binding.aboutCommunityName.text = ServerConfig.getInstance().community.translatedName
        } else {
            binding.aboutCommunityName.visibility = View.GONE
        }
        
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        val dialog = builder.setView(binding.root)
            .setCancelable(true)
            .create()
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
    
    /**
     * Produces text such as "AppName 2.4.0 (label)", where the build label is a fixed literal.
     * Locale.US keeps the format independent of device settings. A detached fragment yields an
     * empty string, and a null versionName prints as "null".
     */
    private fun buildVersionString(): String {
        val context = activity ?: return ""
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return String.format(
            Locale.US,
            "%1\$s %2\$s (%3\$s)",
            this.getString(R.string.app_name),
            packageInfo?.versionName,
            "Acme-2023-1-25-1"
        )
    }
    
    private fun showAboutText(about: DsApiCommunityAbout) {
        val aboutText = about.aboutPageText
        if (!TextUtils.isEmpty(aboutText)) {
            val aboutTextStr = Utilities.fromHtmlToText(aboutText)
            if (!TextUtils.isEmpty(aboutTextStr)) {
                val textView = binding.aboutPage
                // Keeps only the first getTrimmedLength characters, so converted text "Hi\n\n" of
                // length 4 becomes "Hi".
                textView.text = TextUtils.substring(
                    aboutTextStr,
                    0,
                    TextUtils.getTrimmedLength(aboutTextStr)
                )
                textView.visibility = View.VISIBLE
                // The line count is known only after layout, so the capping check waits for
                // onGlobalLayout.
                textView.viewTreeObserver.addOnGlobalLayoutListener(this)
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
    
    override fun onGlobalLayout() {
        val textView = binding.aboutPage
        // The listener is removed first so the cap is applied once per call to showAboutText.
        Utilities.removeGlobalLayoutListener(textView, this)
        val maxNumberOfLines = 10
        // A layout with 14 lines is capped at 10, with a scrollbar and a container background; 10
        // lines or fewer are left unchanged.
        if (maxNumberOfLines < textView.layout.lineCount) {
            textView.maxLines = maxNumberOfLines
            textView.isVerticalScrollBarEnabled = true
            textView.setBackgroundResource(R.drawable.bg_view_container)
        }
    }
    
    companion object {
        @JvmField
        val fragmentTag = AboutDialogFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
