package imaging;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a bitmap lies when shown in a view: scaled to fit inside it, keeping its proportions, and
 * centred.
 */
public final class ImageRects {
    private ImageRects() {
    }

    public static Rect getImageBounds(Bitmap bitmap, View view) {
        float scale = Math.min(view.getWidth() / (float) bitmap.getWidth(), view.getHeight() / (float) bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (view.getWidth() - width) / 2;
        int top = (view.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
