/*
 * Shows a public feed once the community to display is settled, by adding PublicFeedFragment with
 * the launching intent's extras. On a fresh start onCreate takes one of three paths. A
 * single-sphere config loads at once, a positive sphere id looks the community up by id, and
 * otherwise a non-empty access host looks it up by host. With none of these, nothing is loaded.
 * Lookups return LiveData from PublicFeedViewModel, and each result removes the observers before
 * calling onCommunityLoaded, which only acts on a success.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TermsDialogFragment
import com.garlevio.enterprise.iamvz.R
import app.ui.Result
import app.net.AppConfig
import app.util.LanguageManager
import app.login.CommunityRepository
import viewmodel.PublicFeedViewModel

class PublicFeedActivity : HelperActivity() {

    private var extras: Bundle? = null

    /**
     * Zero means no sphere; getLong yields 0 when the key is absent, and only a positive value
     * triggers the lookup by id.
     */
    private var sphereId: Long = 0

    private lateinit var publicFeedViewModel: PublicFeedViewModel

    /**
     * Assigned only in the lookup branches of onCreate; the companion handlers read it to detach
     * their observers.
     */
    private lateinit var findCommunityLiveData: LiveData<Result<*, *>>

    fun onCommunityLoaded(result: Result<*, *>) {

        // Any non-success result is ignored, so no fragment is added and the title stays
        // unchanged.
        if (result is Result.Success<*>) {

            title = AppConfig.getInstance().community.translatedName

            LanguageManager.applyLocale(this)

            LanguageManager.updateActivityLocale(this)

            val fragment = PublicFeedFragment()
            fragment.arguments = extras
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the transaction can then be lost on restore.
            supportFragmentManager
                .beginTransaction()
                .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, PublicFeedFragment.getFragmentTag())
                .commitAllowingStateLoss()

            applyThemeColors()

        }

    }

    fun setSphereId(sphereId: Long) {
        this.sphereId = sphereId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The early return skips everything below, including the toolbar and status bar colors.
        if (lifecycleController.shouldAbortCreate()) {
            return
        }

        updateNavigationIcon(true)

        extras = intent.extras

        extras?.apply {
            setSphereId(getLong("com.garlevio.android.voicestorm.SphereId"))
        }

        // The factory lives in the companion object, so it is shared by all instances and replaced
        // on each onCreate.
        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.appContext, CommunityRepository.instance)
        publicFeedViewModel = viewModelFactory!!.create(PublicFeedViewModel::class.java)

        // Only a fresh start runs a lookup; a recreated activity does not add the fragment again
        // here.
        if (savedInstanceState == null) {

            val isSingleSphereConfig = AppConfig.getInstance().isSingleSphere

            if (isSingleSphereConfig) {
                // A success with a null value goes straight through the success branch without any
                // lookup.
                onCommunityLoaded(Result.success(null))
            } else if (0L < sphereId) {

                findCommunityLiveData = publicFeedViewModel.findCommunityById(sphereId)
                findCommunityLiveData.observe(
                    this,
                    Observer { result: Result<*, *> ->
                        onCommunityFoundById(
                            this@PublicFeedActivity,
                            result
                        )
                    })

            } else if (!TextUtils.isEmpty(app.config.AppConfig.getAccessHost())) {

                // This AppConfig is the fully qualified app.config class, not the imported app.net
                // one used for the single-sphere check.
                findCommunityLiveData = publicFeedViewModel.findCommunityByHost(app.config.AppConfig.getAccessHost())
                findCommunityLiveData.observe(
                    this,
                    Observer { result: Result<*, *> ->
                        onCommunityFoundByName(
                            this@PublicFeedActivity,
                            result
                        )
                    })

            }

        }


        setToolbarBackgroundColor(Color.WHITE)
        setStatusBarColor(Color.WHITE)

    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_terms) {

            // The terms dialog receives the same extras as the feed fragment.
            val fragment = TermsDialogFragment()
            fragment.arguments = extras
            fragment.show(supportFragmentManager, TermsDialogFragment.fragmentTag)

        }
        // Super's result is returned even when the terms item was handled.
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {

        private var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory? = null

        /**
         * Removing the observers first means later emissions from the same LiveData cannot add the
         * feed fragment a second time.
         */
        private fun onCommunityFoundById(
                activity: PublicFeedActivity,
                result: Result<*, *>
        ) {

            val findCommunityLiveData = activity.findCommunityLiveData

            findCommunityLiveData.removeObservers(activity)
            activity.onCommunityLoaded(result)

        }

        /**
         * Behaves the same as the id handler but is attached to the lookup by host.
         */
        private fun onCommunityFoundByName(
                activity: PublicFeedActivity,
                result: Result<*, *>
        ) {

            val findCommunityLiveData = activity.findCommunityLiveData

            findCommunityLiveData.removeObservers(activity)
            activity.onCommunityLoaded(result)

        }

    }

}
