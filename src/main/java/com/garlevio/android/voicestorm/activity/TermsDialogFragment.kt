/*
 * Full-screen dialog that loads the community's legal data through LegalViewModel and shows the
 * terms of use title and body, the body in a WebView with JavaScript off. A dismiss button closes
 * it.
 */
package com.garlevio.android.voicestorm.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.binding.TermsDialogBindingBase
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.enterprise.iamvz.R
import viewmodel.LegalViewModel

private fun onDismissClicked(termsDialog: TermsDialogFragment, view: View?) {
    termsDialog.dismiss()
}

class TermsDialogFragment : DialogFragment() {
    private lateinit var binding: TermsDialogBindingBase
    
    private lateinit var viewModel: LegalViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LegalViewModel::class.java)
        viewModel.load()
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing starts after onCreateView has set binding, which showTerms writes to.
        viewModel.getResult().observe(this, Observer { showTerms(it) })
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TermsDialogBindingBase.inflate(inflater, container, false)
        binding.dismissButton.apply {
            setText(R.string.terms_dialog_dismiss)
            setOnClickListener { view -> onDismissClicked(this@TermsDialogFragment, view) }
        }
        return binding.root
    }
    
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Stretching the window happens in onStart because the dialog window exists only once
            // the dialog is created.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    
    private fun showTerms(legal: DsApiCommunityLegal) {
        // A null termsOfUse clears the title to null rather than keeping the previous text.
        binding.titleText.text = legal.termsOfUse?.title
        val webView = binding.termsWebView
        val settings = webView.settings
        if (null != settings) {
            settings.javaScriptEnabled = false
            settings.defaultTextEncodingName = "utf-8"
        }
        
        // The body is loaded only when both termsOfUse and its text are non-null; otherwise the
        // WebView keeps its current content.
        legal.termsOfUse?.let {
            it.text?.let { styledText ->
                webView.loadStyledData(styledText)
            }
        }
    }
    
    companion object {
        @JvmField
        val fragmentTag = TermsDialogFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
