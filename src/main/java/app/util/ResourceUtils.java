package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The image at uri scaled down so neither side exceeds maxDimension and its JPEG is at most
	 * maxBytes (quality steps down, then the size), saved in the cache folder; null when it can't be read.
	 */
	public static Uri resize(Context context, Uri uri, long maxBytes, int maxDimension) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(context, uri, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxDimension) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = decode(context, uri, options);
		if (bitmap == null) return null;
		float scale = Math.min(1f, maxDimension / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int quality = 90; ; quality -= 10) {
			if (scale < 1f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(quality, 50), out);
			if (maxBytes <= 0 || out.size() <= maxBytes || bitmap.getWidth() <= 1) break;
			scale = quality > 50 ? 1f : 0.8f;
		}
		File file = new File(context.getCacheDir(), "resized_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			out.writeTo(fos);
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/** For each image, the scale that fits it into width x height (1 when it can't be read). */
	public static List<Float> loadThumbnails(List<Uri> uris, int width, int height, Context context) {
		List<Float> scales = new ArrayList<>();
		if (uris == null) return scales;
		for (Uri uri : uris) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(context, uri, bounds);
			scales.add(bounds.outWidth > 0 && bounds.outHeight > 0
					? Math.min(width / (float) bounds.outWidth, height / (float) bounds.outHeight) : 1f);
		}
		return scales;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return in != null ? BitmapFactory.decodeStream(in, null, options) : null;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
