/*
 * Screen shown when there is no connection; retry finishes it with RESULT_OK so the launching code
 * decides what to try again.
 */
package com.garlevio.android.voicestorm.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.binding.NoInternetConnectionBinding
import app.config.AppConfig

class NoInternetConnectionActivity : HelperActivity() {
    lateinit var binding: NoInternetConnectionBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        window.statusBarColor = Color.WHITE
        
        binding = NoInternetConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        binding.nicTryAgain.setOnClickListener { onRetryClicked(it) }
        // The footer is shown only when no access host is set, with null and empty treated alike.
        binding.footer.root.visibility = if (AppConfig.getAccessHost().isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    
    private fun onRetryClicked(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
