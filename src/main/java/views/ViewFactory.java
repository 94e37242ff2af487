/*
 * Builds single-line TextViews in code, each with 12 dp of padding on every side.
 */
package views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Builds simple views in code. */
public final class ViewFactory {
    private ViewFactory() {
    }

    /** A padded one-line row showing the text. */
    public static TextView createTextView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        // applyDimension scales the 12 dp by the screen density, e.g. 24 px at density 2.0; the
        // int cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setSingleLine(true);
        view.setText(text);
        return view;
    }
}
