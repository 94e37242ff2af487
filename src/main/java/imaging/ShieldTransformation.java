/*
 * A Glide bitmap transformation that masks an image with a shield drawable. transform first draws
 * the drawable as a mask onto a pooled bitmap of the output size. It then draws the source
 * stretched over it, so only the pixels the mask covers keep the image.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Cuts an image to the shape of a shield drawable (the award badge); with no shield the image is kept. */
public class ShieldTransformation extends BitmapTransformation {
    private static final String ID = "imaging.ShieldTransformation";
    @Nullable private final Drawable shield;

    public ShieldTransformation(@Nullable Drawable shield) {
        this.shield = shield;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (shield == null) return toTransform;
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable mask = shield.mutate();
        mask.setBounds(0, 0, outWidth, outHeight);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the image's colour only where the mask has been drawn and takes the alpha
        // from the mask; the source is scaled to the full output rect without regard to its aspect
        // ratio.
        canvas.drawBitmap(toTransform, null, new Rect(0, 0, outWidth, outHeight), paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal whatever their shield, which matches hashCode and the disk
        // cache key, since both come from ID alone.
        return o instanceof ShieldTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
