/*
 * Lets the user pan and zoom an image inside a square frame, then saves the part under the crop
 * guides as a JPEG. The image uri arrives in the arguments. View setup queues a storage permission
 * check that, once passed, calls initCropper to decode a downsampled bitmap and fit it to the
 * guides. The use menu item captures the cropper view, cuts out the guide rectangle, writes it
 * through a FileProvider uri and returns that uri as the activity result. One key names the uri in
 * arguments, saved state and result.
 */
package com.garlevio.android.voicestorm.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.binding.CropperBindingBase
import app.util.MediaFileUtils
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.crop.CropGuides
import com.garlevio.enterprise.iamvz.R
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import imaging.ImageRects
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

@StabilityInferred(parameters = 0)
class ImageCropFragment : TaskFragment() {
    /**
     * This is read from the arguments in onCreateView and written to saved state; while it is
     * still null, decodeSampledBitmap throws on it.
     */
    private var imageUri: Uri? = null
    lateinit var binding: CropperBindingBase

    companion object {
        /**
         * The tag resolves to "ImageCropFragment.FRAGMENT_TAG" and serves both as the fragment
         * manager tag in ImageCropActivity and as the log tag.
         */
        private val TAG = "${ImageCropFragment::class.java.simpleName}.FRAGMENT_TAG"

        fun getTag(): String {
            return TAG
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_image_crop, menu)
        helperActivity!!.resetMenuIconTint()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CropperBindingBase.inflate(inflater, container, false)

        val bundle = argumentsBundle
        // The uri comes from the launching intent's extras, which ImageCropActivity passes in as
        // the fragment arguments.
        imageUri = bundle.getParcelable("com.garlevio.android.voicestorm.ImageUri")

        // set cropper height == width
        val display: Display? = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        val width = size.x // Width of the screen in pixels

        // Using the screen width for both sides makes the frame square, so a 1080 px wide screen
        // gives a 1080 x 1080 frame.
        val params = LinearLayout.LayoutParams(width, width)
        binding.cropperFrame.layoutParams = params

        // Each time the cropper view asks for bounds, createCropRect builds a fresh rect from the
        // current guide coordinates.
        binding.cropperImage.setBoundsProvider { createCropRect() }

        // The cropper is set up only through the permission check, so the image is not decoded
        // until storage access is settled.
        runOrQueue {
            checkStoragePermission()
        }
        return binding.root
    }

    private fun initCropper(){

        // Swaps the preview views out for the cropping views.
        binding.previewImage.visibility = View.GONE
        binding.cropperImage.visibility = View.VISIBLE

        binding.previewFrame.visibility = View.GONE
        binding.cropperOverlay.visibility = View.VISIBLE


        // create the bitmap from the image uri, and scale it to fill the constrained area
        val bitmap = decodeSampledBitmap(imageUri)
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        val imageHeight = bitmapDrawable.intrinsicHeight
        val imageWidth = bitmapDrawable.intrinsicWidth
        val guideWidth = CropGuides.getWidth()
        val guideHeight = CropGuides.getHeight()
        val imageScale: Float
        // The shorter side is scaled to one pixel past the guide size, so at minimum zoom the
        // image covers the guides; for example, a 1000 x 600 image with 800 px guides gives 801 /
        // 600 ≈ 1.335.
        if (imageHeight <= imageWidth) {
            imageScale = (guideHeight + 1) / imageHeight.toFloat()
        } else {
            imageScale = (guideWidth + 1) / imageWidth.toFloat()
        }
        // The zoom range runs from that fit scale up to nine times it, with six times as the
        // medium step.
        binding.cropperImage.setMaximumScale(9 * imageScale)
        binding.cropperImage.setMediumScale(6 * imageScale)
        binding.cropperImage.setMinimumScale(imageScale)
        binding.cropperImage.setImageDrawable(bitmapDrawable)
        binding.cropperImage.setScale(imageScale)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_image_crop_use) {
            // The saved uri goes back under the same key used for input; it is null when saving
            // failed, and RESULT_OK is set either way.
            val croppedImageUri = saveCroppedImage()
            val resultIntent = Intent()
            resultIntent.putExtra("com.garlevio.android.voicestorm.ImageUri", croppedImageUri)
            activity?.setResult(Activity.RESULT_OK, resultIntent)
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (imageUri != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
        }
    }

    /**
     * Builds the crop rect from the guides' current coordinates, truncating each one to an int.
     */
    private fun createCropRect(): Rect {
        return Rect(
            CropGuides.LEFT.getCoordinate().toInt(),
            CropGuides.TOP.getCoordinate().toInt(),
            CropGuides.RIGHT.getCoordinate().toInt(),
            CropGuides.BOTTOM.getCoordinate().toInt()
        )
    }

    private fun checkStoragePermission(){
        // check that we are granted permission to save the cropped image
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer arrives in onRequestPermissionsResult, which checks for request code
                // 1010 before starting the cropper.
                requestPermissions(
                    arrayOf<String>(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 1010
                )
            } else {
                initCropper()
            }
        } else {
            initCropper()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, so on denial or an empty result initCropper is never
        // called.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1010) {
                initCropper()
            } else {
                Log.w(TAG, "onRequestPermissionsResult: unknown request code: $requestCode")
            }
        }
    }

    /**
     * The decode runs in two passes: the first reads only the dimensions, and the second decodes
     * with a power-of-two sample size so the longer side lands near 1024 px. It returns null on
     * IOException, but a null uri throws instead, since only IOException is caught.
     */
    private fun decodeSampledBitmap(imageUri: Uri?): Bitmap? {
        var inputStream: InputStream?
        try {
            inputStream = context?.contentResolver?.openInputStream(imageUri!!)

            // first, determine bitmap size without reading the bitmap data into memory
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            // The bounds-only decode consumes the stream, so the stream is closed and the uri
            // reopened for the real decode.
            inputStream?.close()

            // second, read the actual bitmap data and resample it to a reasonable size for the cropper
            inputStream = context?.contentResolver?.openInputStream(imageUri!!)
            val resampleOptions = BitmapFactory.Options()
            val scale: Int

            // The exponent is log2(longer side / 1024), rounded to the nearest integer. A longer
            // side of 1400 gives round(0.45) = 0, so scale 1; 1500 gives round(0.55) = 1, so scale
            // 2; 4000 gives round(1.97) = 2, so scale 4 and a 1000 px result.
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                scale = 2.0.pow(
                    Math.round(
                        ln((1024.0 / max(options.outHeight, options.outWidth)))
                                / ln(0.5)
                    ).toInt()
                ).toInt()
            } else {
                scale = 1
            }
            resampleOptions.inSampleSize = scale

            val croppedBitmap = BitmapFactory.decodeStream(inputStream, null, resampleOptions)
            inputStream?.close()
            return croppedBitmap

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Writes the crop as a quality-100 JPEG into a new file exposed through the
     * "<package>.fileprovider" authority and returns its uri. IllegalArgumentException and
     * FileNotFoundException are swallowed silently and other IOExceptions are printed; each of
     * these returns null.
     */
    private fun saveCroppedImage(): Uri? {
        try {
            val file = MediaFileUtils.createImageFile()
            val outputUri: Uri? = context?.let {
                FileProvider.getUriForFile(
                    it, "${context?.packageName}.fileprovider", file
                )
            }

            outputUri?.let {
                val outputStream = context?.contentResolver?.openOutputStream(it)
                outputStream?.use { outStream ->
                    val croppedBitmap = createCroppedBitmap()
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                    // The saved file is read back through decodeSampledBitmap to fill the preview
                    // image.
                    val resizedBitmap = decodeSampledBitmap(it)
                    binding.previewImage.setImageBitmap(resizedBitmap)
                    croppedBitmap.recycle()
                    outStream.flush()
                    outStream.close()
                }
            }

            return outputUri
        } catch (e: IllegalArgumentException) {
            // do not log, but keep going
        } catch (e: FileNotFoundException) {
            // do not log, but keep going
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The guide offsets from imageRect's top-left corner, and the guide size, are multiplied by
     * the ratio of bitmap size to imageRect size; for example, a 1080 px bitmap over a 540 px rect
     * doubles every guide distance.
     */
    private fun createCroppedBitmap(): Bitmap {
        val croppingBitmap: Bitmap = captureViewBitmap()
        val scaledWidth = croppingBitmap.width.toFloat()
        val scaledHeight = croppingBitmap.height.toFloat()
        val imageRect: Rect = ImageRects.getImageBounds(croppingBitmap, binding.cropperImage)

        val ratioX = scaledWidth / imageRect.width()
        val ratioY = scaledHeight / imageRect.height()

        return Bitmap.createBitmap(
            croppingBitmap, ((CropGuides.LEFT.getCoordinate() - imageRect.left) * ratioX).toInt(),
            ((CropGuides.TOP.getCoordinate() - imageRect.top) * ratioY).toInt(),
            (CropGuides.getWidth() * ratioX).toInt(),
            (CropGuides.getHeight() * ratioY).toInt()
        )
    }

    private fun captureViewBitmap(): Bitmap {
        // Draws the cropper view, as currently zoomed and panned, into an RGB_565 bitmap of the
        // view's size, so the crop is taken from what is on screen and has no alpha.
        val viewBitmap = Bitmap.createBitmap(
            binding.cropperImage.width, binding.cropperImage.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(viewBitmap)
        binding.cropperImage.draw(canvas)
        return viewBitmap
    }
}
