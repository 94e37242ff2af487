/*
 * Fills a fixed frame with a post's chosen image, whatever its shape. A center-cropped image view
 * sits at the bottom, and a BlurView above it holds a fit-centered copy for portrait images plus
 * the video badge. Assigning post runs loadImage, which resets the blur layer, picks an image for
 * the view's width and loads it through Glide into a custom target on the whole frame. The target
 * fills the cropped view with every image. Only for portrait images does it also show the
 * uncropped copy over a blurred background.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import app.net.ApiLogger
import util.DpUtils
import com.bumptech.glide.Glide
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.enterprise.iamvz.R
import eightbitlab.com.blurview.BlurView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import eightbitlab.com.blurview.RenderScriptBlur

/**
 * A view consisting of one landscape ImageView and
 * one portrait ImageView with blur and a video indicator to make an image view
 * fill the frame no matter original image size.
 */
class PostImageThumbnail @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bottom layer, which receives every loaded image, error drawable or placeholder.
     */
    val landscapeImageView: AppCompatImageView
    /**
     * Shown only for portrait images, letterboxed over the blur.
     */
    val portraitImageView: AppCompatImageView
    val videoIndicator: AppCompatImageView
    /**
     * Holds both portraitImageView and videoIndicator, so they draw above the landscape layer.
     */
    val blurView: BlurView


    /**
     * Each assignment reloads the image; the default value set here does not run the setter.
     */
    var post: DsApiPost = DsApiPost()
        set(value) {
            field = value
            loadImage()
        }

    init {
        landscapeImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            visibility = View.VISIBLE
            // Only the layout preview gets a placeholder; at runtime the image comes from
            // loadImage.
            if (isInEditMode)
                setImageResource(R.drawable.post_placeholder_image)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        // Added first, so it is drawn beneath the blur layer.
        addView(landscapeImageView)

        val blurContainer = BlurView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        portraitImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            if (isInEditMode)
                setImageResource(R.drawable.post_placeholder_image)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        blurContainer.addView(portraitImageView)

        videoIndicator = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            contentDescription = context.getText(R.string.video_indicator_description)
            setImageResource(R.drawable.ic_video_indicator)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            ).also {
                val marginDp = DpUtils.dpToPx(this, 8f)
                it.setMargins(marginDp, marginDp, marginDp, marginDp)
            }
        }
        blurContainer.addView(videoIndicator)
        blurView = blurContainer
        addView(blurView)
    }

    private fun loadImage() {
        // Resetting the blur and the portrait layer first keeps a previous portrait post's look
        // off a new landscape post.
        blurView.setBlurEnabled(false)
        portraitImageView.visibility = View.INVISIBLE
        portraitImageView.setImageDrawable(null)
        videoIndicator.visibility =
            if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Video)
                View.VISIBLE else View.GONE
        // Reads layoutParams.width, so layout params must be set before post is assigned.
        val image = ApiLogger.selectImage(post.images, layoutParams.width)
        // With no image or an empty URL, the request on this frame is cleared, so a late result
        // from an earlier post cannot replace the placeholder.
        if (image == null || image.url.isNullOrEmpty()) {
            Glide.with(context).clear(this)
            Glide.with(context)
                .load(R.drawable.post_placeholder_image)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(landscapeImageView)
        } else {
            // Square images count as landscape; only a height strictly greater than the width,
            // such as 600x800, takes the blur path.
            val isPortrait = image.width < image.height
            Glide.with(context)
                .asDrawable()
                .load(image.url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.post_placeholder_image)
                .into(object : CustomViewTarget<FrameLayout, Drawable>(this) {

                    // Runs when Glide clears the request; both views are emptied and the blur
                    // layer is hidden again.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        landscapeImageView.drawable.releaseDrawable()
                        landscapeImageView.setImageDrawable(placeholder)
                        portraitImageView.drawable.releaseDrawable()
                        blurView.setBlurEnabled(false)
                        portraitImageView.visibility = View.INVISIBLE
                        portraitImageView.setImageDrawable(null)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The landscape view gets the image before the blur is set up on this
                        // frame, so the cropped image is already in place behind the blur layer.
                        landscapeImageView.setImageDrawable(resource)
                        if (isPortrait) {
                            portraitImageView.visibility = View.VISIBLE
                            // The blur is taken from this frame with radius 5 and is not redone on
                            // each frame, since auto update is off.
                            blurView.setupWith(this@PostImageThumbnail)
                                .setBlurAlgorithm(RenderScriptBlur(context))
                                .setBlurRadius(5f)
                                .setBlurAutoUpdate(false)
                                .setHasFixedTransformationMatrix(true)
                                .setBlurEnabled(true)
                            portraitImageView.setImageDrawable(resource)
                        }
                        resource.prepareDrawable()
                    }

                    // Only the landscape view shows the error drawable; the portrait layer stays
                    // hidden from the reset in loadImage.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        landscapeImageView.setImageDrawable(errorDrawable)
                    }
                })
        }
    }

}
