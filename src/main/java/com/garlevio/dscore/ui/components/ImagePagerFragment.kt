/*
 * Shows an ImagePager full-screen in a dialog: onCreate picks a full-screen theme, and
 * onCreateView builds the pager from the fragment arguments and wires its close button to dismiss
 * the dialog.
 */
package com.garlevio.dscore.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Full-screen dialog around an ImagePager. Its arguments are set by ImagePager.show: the images
 * ("BUNDLE_IMAGES") and the page to open on ("BUNDLE_INITIAL_ITEM").
 */
class ImagePagerFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ImagePager(inflater.context)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val images = arguments?.getSerializable("BUNDLE_IMAGES") as? List<ImagePagerModel> ?: emptyList()
        pager.adapter = pager.ImageAdapter(images)
        // getInt gives 0 when the key is absent.
        pager.currentItem = arguments?.getInt("BUNDLE_INITIAL_ITEM") ?: 0
        pager.closeButton.setOnClickListener { dismiss() }
        return pager
    }


    companion object {
        fun tag(): String = "ImagePagerFragment"
    }
}
