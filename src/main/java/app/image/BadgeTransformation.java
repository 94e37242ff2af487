/*
 * A Glide transformation that stamps a provider icon onto the corner of a loaded bitmap. transform
 * looks the drawable up by name on first use, keeps it in the badge field and draws it on a
 * mutable copy of the image. equals, hashCode and the disk cache key are all built from provider
 * and enabled, so Glide caches each combination apart.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws a channel's provider icon (drawable "channel_<provider>") as a badge in the bottom-right
 * quarter of the image; a disabled badge is drawn in grey. An unknown provider draws no badge.
 */
public class BadgeTransformation implements Transformation<Bitmap> {
    private static final String ID = "app.image.BadgeTransformation";
    private final String provider;
    private final boolean enabled;
    /**
     * Filled by the first transform that finds the drawable; while the name matches no resource it
     * stays null and the lookup runs again on the next call.
     */
    @Nullable private Drawable badge;

    public BadgeTransformation(@Nullable String provider, boolean enabled) {
        this.provider = provider;
        this.enabled = enabled;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (badge == null && provider != null) {
            // Lower-cased in Locale.ROOT so the resource name does not vary with the device
            // language; getIdentifier gives 0 when no such drawable exists.
            int id = context.getResources().getIdentifier("channel_" + provider.toLowerCase(java.util.Locale.ROOT), "drawable", context.getPackageName());
            if (id != 0) badge = ContextCompat.getDrawable(context, id);
        }
        if (badge == null) return resource;
        // The source bitmap may be immutable, so drawing goes on a mutable ARGB_8888 copy.
        Bitmap result = resource.get().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Two fifths of the shorter side: a 200x100 bitmap gets a 40-pixel badge with bounds
        // 160,60 to 200,100.
        int size = Math.min(result.getWidth(), result.getHeight()) * 2 / 5;
        // mutate keeps the grey filter from reaching other drawables that share this icon's state.
        Drawable icon = badge.mutate();
        icon.setBounds(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
        if (!enabled) {
            ColorMatrix grey = new ColorMatrix();
            grey.setSaturation(0f);
            icon.setColorFilter(new ColorMatrixColorFilter(grey));
        }
        icon.draw(canvas);
        return BitmapResource.obtain(result, Glide.get(context).getBitmapPool());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BadgeTransformation)) return false;
        BadgeTransformation other = (BadgeTransformation) o;
        return enabled == other.enabled && (provider == null ? other.provider == null : provider.equals(other.provider));
    }

    @Override
    public int hashCode() {
        return (ID + provider + enabled).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + provider + enabled).getBytes(StandardCharsets.UTF_8));
    }
}
