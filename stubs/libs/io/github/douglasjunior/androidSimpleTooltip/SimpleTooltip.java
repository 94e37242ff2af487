// Stand-in for android-simple-tooltip (io.github.douglasjunior.androidSimpleTooltip, not served): a PopupWindow with the given layout and text, shown above or below its anchor.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    private final Builder builder;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        TextView textView = content.findViewById(builder.textViewId);
        if (textView != null && builder.textRes != 0) textView.setText(builder.textRes);
        if (builder.dismissOnInsideTouch) content.setOnClickListener(v -> dismiss());
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popup.setFocusable(false);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        if (!builder.animated) popup.setAnimationStyle(0);
    }

    public void show() {
        View anchor = builder.anchorView;
        if (anchor == null || anchor.getWindowToken() == null || popup.isShowing()) return;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only Gravity.TOP moves the popup above the anchor; every other gravity shows it below,
        // whereas the library also places tooltips at the start or end.
        int yOffset = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popup.showAsDropDown(anchor, 0, yOffset);
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int layoutRes;
        private int textViewId;
        private int textRes;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean transparentOverlay = true;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) { this.anchorView = anchorView; return this; }
        public Builder contentView(int layoutRes, int textViewId) { this.layoutRes = layoutRes; this.textViewId = textViewId; return this; }
        public Builder text(int textRes) { this.textRes = textRes; return this; }
        public Builder gravity(int gravity) { this.gravity = gravity; return this; }
        public Builder dismissOnOutsideTouch(boolean dismiss) { this.dismissOnOutsideTouch = dismiss; return this; }
        public Builder dismissOnInsideTouch(boolean dismiss) { this.dismissOnInsideTouch = dismiss; return this; }
        /**
         * Stored but never read here, so no overlay is drawn, unlike the library, which shades the
         * screen around the anchor when this is set.
         */
        public Builder transparentOverlay(boolean transparent) { this.transparentOverlay = transparent; return this; }
        public Builder animated(boolean animated) { this.animated = animated; return this; }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
