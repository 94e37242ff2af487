/*
 * Shows the community's name, logo and a QR code built by the view model, and lets the user save
 * or share that QR image. On API 29 and below, tapping share first asks for write storage
 * permission, and a granted result re-enters showShareOptions. A bottom sheet then offers two
 * options whose ids 1 and 2 reach onBottomSheetItemSelect through a callback named by that method.
 * Both options save the image as a JPEG through the view model; option 1 then shows a toast and
 * option 2 opens a share chooser for the saved URI.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import app.binding.CommunityCodeShareBinding
import app.util.AvatarBinder
import app.util.IntentUtils
import app.util.ViewUtils
import permissions.PermissionHelper
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.enterprise.iamvz.R
import viewmodel.CommunityCodeShareViewModel

class CommunityCodeShareFragment : HelperFragment() {
    /**
     * Created on first access, which happens in onCreateView.
     */
    private val viewModel: CommunityCodeShareViewModel by lazy {
        defaultViewModelProviderFactory.create(
            CommunityCodeShareViewModel::class.java
        )
    }
    /**
     * Inflated once per fragment instance without a parent, so every onCreateView call returns the
     * same view.
     */
    private val viewBinding: CommunityCodeShareBinding by lazy {
        CommunityCodeShareBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        helperActivity?.title =
                getString(R.string.activity_title_community_code_share)
        helperActivity?.setNavigationIconWithDescription(
            R.drawable.ic_arrow_back,
            R.string.close_image_description
        )

        AvatarBinder.bindLogo(viewBinding.communityLogo)

        viewBinding.shareMessage.text = viewModel.communityName
        // The bitmap size is the view's layout width in pixels, read before layout, so it comes
        // from the width set in the layout file.
        viewBinding.communityQrCode.setImageBitmap(
            viewModel.createQrBitmap(
                size = viewBinding.communityQrCode.layoutParams.width
            )
        )
        viewBinding.shareButton.setOnClickListener { onShareClick(it) }

        return viewBinding.root
    }

    /**
     * Registered as a property initializer because the launcher must be registered before the
     * fragment is created.
     */
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            showShareOptions()
        }
    }

    private fun onShareClick(view: View) {
        showShareOptions()
    }

    private fun showShareOptions() {
        // The permission is checked only on API 29 and below; later versions go straight to the
        // sheet.
        if (Build.VERSION.SDK_INT <= 29) {
            context?.let {
                if (!PermissionHelper.hasPermissions(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Returns so that the sheet opens only from onPermissionResult; if the user
                    // denies, nothing is shown.
                    return
                }
            }
        }

        // The ids 1 and 2 must match the branches in onBottomSheetItemSelect.
        val builder = BottomSheetFragment.builder()
            .addBranchText(getString(R.string.community_code_share_option_save), 1)
            .addBranchText(getString(R.string.community_code_share_option_other), 2)
            .setCallback(createFragmentCallback("onBottomSheetItemSelect"))
            .build()

        builder.show(parentFragmentManager, null)
    }

    @CallbackKeep
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private fun onBottomSheetItemSelect(itemId: Int, title: String) {
        // This local shadows the parameter, so the tapped item's text is ignored; the file name
        // and chooser title come from the community name.
        val title: String = getString(
            R.string.community_code_share_dialog_title,
            viewModel.communityName
        )

        // The file name is the formatted title plus ".jpeg"; the callback receives the saved
        // image's URI, or null when saving failed.
        viewModel.saveQrImage(
            getHelperActivity(),
            title + ".jpeg",
            (viewBinding.communityQrCode.drawable as BitmapDrawable).bitmap
        ) {
            // A failed save shows the same toast for both options.
            if (it == null) {
                ViewUtils.showToast(
                    context,
                    getString(R.string.community_code_save_failed)
                )
            } else {
                when (itemId) {
                    1 -> ViewUtils.showToast(
                        context,
                        getString(R.string.community_code_saved)
                    )
                    2 -> shareImage(title, it)
                }
            }

        }

    }

    private fun shareImage(title: String, uri: Uri) {
        val intent = Intent()
        intent.type = "image/jpeg"
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TITLE, title)
        intent.setDataAndType(uri, "image/jpeg")
        // Lets the app that receives the intent read the saved image through this URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(
            IntentUtils.createChooser(
                intent,
                title
            )
        )

    }

}
