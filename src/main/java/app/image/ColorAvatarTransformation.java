/*
 * A Glide bitmap transformation that draws an icon on a solid background of the requested size.
 * The icon is shrunk to fit but never enlarged. The colour feeds equals, hashCode and the disk
 * cache key, so each colour is cached apart.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Puts an avatar placeholder icon on a square of the user's colour, the icon centred at its own
 * size or smaller.
 */
public class ColorAvatarTransformation extends BitmapTransformation {
    private static final String ID = "app.image.ColorAvatarTransformation";
    private final int color;

    public ColorAvatarTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        // Capped at 1 so small icons keep their size: a 48x48 icon in 100x100 stays 48x48 at
        // offset 26,26, while a 200x100 icon scales by 0.5 to 100x50 at offset 0,25.
        float scale = Math.min(1f, Math.min((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight()));
        int w = Math.round(toTransform.getWidth() * scale);
        int h = Math.round(toTransform.getHeight() * scale);
        int left = (outWidth - w) / 2;
        int top = (outHeight - h) / 2;
        canvas.drawBitmap(toTransform, null, new Rect(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorAvatarTransformation && ((ColorAvatarTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The colour follows the ID as four big-endian bytes, so different colours give different
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
