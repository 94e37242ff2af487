package app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Paints a view in a theme colour: a text view's text, an image view's image. A null colour (no
 * theme colour set) leaves the view as it is.
 */
public final class ViewColors {

    private ViewColors() {
    }

    public static void tint(View view, Integer color) {
        if (view == null || color == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
    }
}
