/*
 * Adapts the full post screen for public feed posts: it reads posts from PublicFeedViewModel,
 * hides the points banner, documents and discussion header, and ignores media and document events.
 * onCreate must run before loadPost, because onCreate builds the factory and the view model that
 * loadPost reads from.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import app.ui.MediaViewTracker

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

import viewmodel.PublicFeedViewModel
import viewmodel.PublicFeedViewModel.PublicFeedViewModelFactory
import viewmodel.ViewModelConfig

class PublicPostFullFragment : ViewPostFullFragment() {
    private lateinit var publicFeedViewModel: PublicFeedViewModel

    /**
     * Returns whatever the view model holds for the id, which may be null.
     */
    override fun loadPost(postId: String): DsApiPost? =
        publicFeedViewModel.getPost(postId)

    override fun onMediaViewEvent(
        defaultVideoPlayerEventListener: MediaViewTracker,
        eventType: DsApiEnums.MediaViewEventTypeEnum
    ) {
        // do nothing
    }

    override fun onDocumentOpen(
        documentsView: DocumentsView,
        documentInfo: DsApiDocumentInfo
    ) {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is stored in the companion object, so each new fragment overwrites the one
        // value that all instances share.
        viewModelFactory = PublicFeedViewModelFactory(
            VoiceStormApp.appContext,
            config = ViewModelConfig.DEFAULT
        )
        publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java)
    }

    override fun bindPointsBanner() {
        tvPointsBanner.visibility = View.GONE
    }

    override fun bindDocuments() {
        documentsView.visibility = View.GONE
    }

    override fun bindDiscussionHeader() {
        discussionHeaderView.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu icon tint is reset and the activity title cleared before the base class builds
        // the menu.
        helperActivity.resetMenuIconTint()
        helperActivity.title = null
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        private lateinit var viewModelFactory: PublicFeedViewModelFactory

        val fragmentTag: String = ViewPostFullFragment.FRAGMENT_TAG

        /**
         * Stores the post id under the same key that the activity reads from its intent; a null id
         * is stored as null.
         */
        fun newInstance(postId: String?): PublicPostFullFragment {
            val f = PublicPostFullFragment()
            val args = Bundle()
            args.putString("com.garlevio.android.voicestorm.PostId", postId)
            f.arguments = args
            return f
        }
    }
}
