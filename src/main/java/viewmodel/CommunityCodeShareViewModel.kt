package viewmodel

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.AppConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The community code share screen's model: the community's name, its code as a QR image (the
 * community's web address, which the sign-in QR scanner reads the host of) and saving that image.
 */
class CommunityCodeShareViewModel : ViewModel() {

    val communityName: String
        get() = AppConfig.getInstance().let { it.community?.info?.name ?: it.sphereName } ?: ""

    /** The QR code of the community's web address, size by size pixels, black on white. */
    fun createQrBitmap(size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(AppConfig.getInstance().baseUrlForNonApiCall, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    /**
     * Saves the image as a JPEG among the device's pictures, off the main thread; the callback gets
     * its address on the main thread, or null when it could not be saved.
     */
    fun saveQrImage(context: Context, fileName: String, bitmap: Bitmap, callback: (Uri?) -> Unit) {
        val resolver = context.applicationContext.contentResolver
        viewModelScope.launch {
            val uri = withContext(Dispatchers.IO) {
                try {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    }
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { saved ->
                        resolver.openOutputStream(saved)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    }
                } catch (e: Exception) {
                    null
                }
            }
            callback(uri)
        }
    }
}
