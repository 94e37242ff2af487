/*
 * Shows an avatar in a padded frame whose background is masked into a circle before the first
 * draw. A child image view shows either a fixed placeholder drawable or an image Glide loads from
 * avatarUrl. When a placeholder exists it always wins and the URL is never loaded. Setting
 * avatarUrl reruns this choice, and Glide's callbacks toggle the view's visibility.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.drawable.toDrawable
import util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Passes itself to the image load via listener(this), and its overrides onLoadFailed and onResourceReady switch visibility on
 * failure or success.
 */
class AvatarView : FrameLayout, RequestListener<Drawable> {
  /**
   * Read from the avatarDrawable attribute and never changed afterwards, so a non-null value
   * blocks every URL load.
   */
  private var placeholderDrawable: Drawable? = null

  var avatarUrl: String? = null
    set(url) {
      field = url
      // Runs on every assignment, including the one in initView made before imageView exists.
      updateImageView()
    }
  private var imageView: AppCompatImageView? = null
  private val fallbackColor = ColorUtils.colorWithAlpha("#1A1A1A", 30)

  constructor(context: Context) : super(context) {
    initView(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView(context, attrs, 0)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    initView(context, attrs, defStyleAttr)
  }

  private fun registerCircleOnPreDraw() {
    // Fires once: the listener removes itself after its first call, so the mask reflects the size
    // at first draw and is never redone on resize.
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        applyCircleBackground()
        viewTreeObserver.removeOnPreDrawListener(this)
        return true
      }
    })
  }

  private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
    val a = context.theme.obtainStyledAttributes(
      attrs, R.styleable.AvatarView,
      defStyle, 0
    )
    placeholderDrawable = a.getDrawable(R.styleable.AvatarView_avatarDrawable)
    // This assignment already runs updateImageView; with no image view yet a URL is skipped, while
    // no placeholder and no URL make the view INVISIBLE.
    avatarUrl = a.getString(R.styleable.AvatarView_avatarUrl)
    a.recycle()
    val padding = ColorUtils.dpToPx(context, 10f)
    setPadding(padding, padding, padding, padding)
    imageView = AppCompatImageView(context)
    addView(imageView, LayoutParams(-1, -1))
    // Second pass now that the child exists, so a URL from attributes actually starts loading.
    updateImageView()
    registerCircleOnPreDraw()
  }

  private fun updateImageView() {
    if (placeholderDrawable != null) {
      imageView?.setImageDrawable(placeholderDrawable)
    } else if (avatarUrl != null) {
      val iv = imageView ?: return

      val aUrl = avatarUrl
      // No disk cache is used, so the image is never stored on or read from disk.
      Glide.with(this)
        .load(aUrl)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .listener(this)
        .into(iv)
    } else {
      // Nothing to show; only a successful Glide load sets the view back to VISIBLE.
      visibility = INVISIBLE
    }
  }

  // Masks the background into a circle
  private fun applyCircleBackground() {
    val bgDrawable: Drawable = background ?: ColorDrawable(fallbackColor)
    // Before layout the size is 0 and nothing is masked, with no later retry.
    if (width > 0 && height > 0) {

      val bitmap = bgDrawable.toBitmap(width, height, Bitmap.Config.ARGB_8888)
      val w = width
      val h = height
      val rbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
      val rect = Rect(0, 0, w, h)
      val canvas = Canvas(rbmp)
      val color = -0xbdbdbe
      val paint = Paint()
      paint.isAntiAlias = true
      canvas.drawARGB(0, 0, 0, 0)
      paint.color = color
      // The centre is (w/2, h/2) with radius w/2, so a 100x60 view gets radius 50 and its top and
      // bottom are cut by the view edges.
      canvas.drawCircle(w / 2.toFloat(), h / 2.toFloat(), w / 2.toFloat(), paint)
      paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
      // SRC_IN keeps background pixels only where the circle was painted, leaving the corners
      // transparent.
      canvas.drawBitmap(bitmap, rect, rect, paint)
      background = rbmp.toDrawable(resources)
    }
  }

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
    visibility = INVISIBLE
    return false
  }

  override fun onResourceReady(
    resource: Drawable?,
    model: Any?,
    target: Target<Drawable>?,
    dataSource: DataSource?,
    isFirstResource: Boolean
  ): Boolean {
    visibility = VISIBLE
    return false
  }
}
