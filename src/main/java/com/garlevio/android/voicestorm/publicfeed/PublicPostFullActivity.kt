/*
 * Shows a single public post full screen by loading it through PublicFeedViewModel and swapping a
 * fragment into the container once the result arrives. onCreate reads the post id, sphere id and
 * gallery flag from the launching intent, builds the view model, and on a fresh start subscribes
 * to the post. observePost then routes a success to showPost and a failure to the API error
 * handler or a plain error text. showPost picks one of three fragments from the post's display
 * mode, its permalink and the gallery flag.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.text.TextUtils

import app.ui.Result

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TextViewFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostImageGalleryFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostWebFragment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.enterprise.iamvz.R

import viewmodel.PublicFeedViewModel
import viewmodel.PublicFeedViewModel.PublicFeedViewModelFactory
import viewmodel.ViewModelConfig

class PublicPostFullActivity : HelperActivity() {
    private var extras: Bundle? = null
    private lateinit var postId: String
    private var showImageGallery = false
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    private lateinit var viewModelFactory: PublicFeedViewModelFactory

    override fun getTitleResId(): Int =
        0 // None

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing below runs when the lifecycle controller asks to abort, so in that case the
        // extras are not read and the view model is not built.
        if (lifecycleController.shouldAbortCreate()) return
        extras = intent.extras
        extras?.let {
            postId = it.getString("com.garlevio.android.voicestorm.PostId").toString()
            setSphereId(it.getLong("com.garlevio.android.voicestorm.SphereId"))
            showImageGallery =
                it.getBoolean("BUNDLE_POST_IMAGE_GALLERY")
        }
        viewModelFactory = PublicFeedViewModelFactory(
            VoiceStormApp.appContext,
            config = ViewModelConfig.DEFAULT
        )
        publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java)
        // The empty let returns Unit, so run executes only when there is no saved state; after
        // recreation the restored fragment in the container is kept and the post is not observed
        // again.
        savedInstanceState?.let {
        } ?: run {
            observePost(postId)
        }
    }

    // Intentionally empty
    fun setSphereId(sphereId: Long) {}

    private fun observePost(postId: String) {
        publicFeedViewModel.postLiveData(postId).observe(this) { result ->
            if (result is Result.Success) {
                showPost(result.value)
            } else if (result is Result.Failure) {
                // The error text fragment is shown only when showApiErrors returns false for the
                // error carried by the failed response.
                if (!showApiErrors(
                        false, null,
                        null, result.failure.dsApiResponse?.error
                    )
                ) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            com.garlevio.enterprise.iamvz.R.id.container,
                            TextViewFragment.newInstanceFromResId(R.string.post_load_error_default)
                        )?.commitAllowingStateLoss()
                }
            }
        }
    }

    private fun showPost(post: DsApiPost) {
        // Example: a post in OpenExternally mode with a non-empty clean permalink gets the web
        // fragment, while the same mode with an empty permalink falls through to the gallery or
        // full-post branch.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(
                post.cleanPermaLink
            )
        ) {
            supportFragmentManager.beginTransaction().replace(
                com.garlevio.enterprise.iamvz.R.id.container,
                ViewPostWebFragment.newInstance(
                    postId,
                    post.cleanPermaLink, null, true
                )
            )
                ?.commitAllowingStateLoss()
        } else {
            // The gallery flag comes from the intent; getBoolean gives false when the key is
            // absent, and the field also stays false when there are no extras.
            if (showImageGallery) {
                supportFragmentManager.beginTransaction().replace(
                    com.garlevio.enterprise.iamvz.R.id.container,
                    ViewPostImageGalleryFragment.newInstance(postId)
                )?.commitAllowingStateLoss()
            } else {
                // Only this branch registers a tag, PublicPostFullFragment.fragmentTag, which lets
                // the fragment manager find this fragment by that tag.
                supportFragmentManager.beginTransaction().replace(
                    com.garlevio.enterprise.iamvz.R.id.container,
                    PublicPostFullFragment.newInstance(postId),
                    PublicPostFullFragment.fragmentTag
                )?.commitAllowingStateLoss()
            }
        }
    }
}
