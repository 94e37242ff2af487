package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/** Bitmaps from resources and drawables. */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	/** Size, config and byte count of a bitmap, for log lines. */
	public static String describeBitmap(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig() + " " + bitmap.getByteCount() + " bytes"
				+ (bitmap.isRecycled() ? " (recycled)" : "");
	}

	/** Decodes a bitmap resource (e.g. a PNG drawable) at its density. */
	public static Bitmap decodeBitmap(Context context, @DrawableRes int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Any drawable resource (vector ones too) drawn into a bitmap. */
	public static Bitmap getBitmap(Context context, @DrawableRes int resId) {
		return drawableToBitmap(ContextCompat.getDrawable(context, resId));
	}

	/** The drawable's own bitmap, or the drawable drawn at its intrinsic size (1x1 when it has none); null for null. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
