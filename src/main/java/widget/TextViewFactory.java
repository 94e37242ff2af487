package widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Plain text rows built in code (empty-list messages of the share lists).
 */
public final class TextViewFactory {

    private TextViewFactory() {
    }

    /** A TextView showing the text, as wide as its parent. */
    public static TextView createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(text);
        return view;
    }

    public static TextView create(Context context, String text) {
        return createTextView(context, text);
    }
}
