package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** View helpers shared by the screens and their bindings. */
public final class ViewUtils {

	private ViewUtils() {
	}

	/** Sets the text of a view that a layout may lack: a null view is skipped. */
	public static void setText(android.widget.TextView view, CharSequence text) {
		if (view != null) view.setText(text);
	}

	/** The accent colour: the user's or community's theme colour, else the theme's colorAccent. */
	public static Integer getAccentColor(android.view.View view) {
		Integer color = app.auth.DsApiHelper.getAccentColor(app.net.SessionManager.getInstance().getUser());
		if (color != null) return color;
		android.util.TypedValue value = new android.util.TypedValue();
		view.getContext().getTheme().resolveAttribute(com.garlevio.enterprise.iamvz.R.attr.colorAccent, value, true);
		return value.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(view.getContext(), value.resourceId) : value.data;
	}

	/** The text colour a themed button takes: the accent colour. */
	public static int resolveTextColor(android.widget.TextView view) {
		return getAccentColor(view);
	}

	/** Tints the image with the colour resource; 0 removes the tint. */
	public static void applyTint(android.widget.ImageView view, int colorRes) {
		view.setImageTintList(colorRes != 0 ? androidx.core.content.ContextCompat.getColorStateList(view.getContext(), colorRes) : null);
	}

	/** Builds a ColorStateList entry by entry; the first matching state wins. */
	public static final class StateListBuilder {
		private final java.util.List<int[]> states = new java.util.ArrayList<>();
		private final java.util.List<Integer> colors = new java.util.ArrayList<>();

		public static StateListBuilder create() {
			return new StateListBuilder();
		}

		public StateListBuilder addState(int state, int color) {
			states.add(new int[] {state});
			colors.add(color);
			return this;
		}

		public android.content.res.ColorStateList build() {
			int[] values = new int[colors.size()];
			for (int i = 0; i < values.length; i++) values[i] = colors.get(i);
			return new android.content.res.ColorStateList(states.toArray(new int[0][]), values);
		}
	}

	/**
	 * A new background for a list row: shaded while pressed, selected or activated, clear otherwise.
	 * A drawable keeps per-view state, so each row gets its own.
	 */
	public static Drawable getItemBackground() {
		StateListDrawable background = new StateListDrawable();
		Drawable shade = new ColorDrawable(Color.argb(0x1F, 0, 0, 0));
		background.addState(new int[] {android.R.attr.state_pressed}, shade);
		background.addState(new int[] {android.R.attr.state_selected}, shade);
		background.addState(new int[] {android.R.attr.state_activated}, shade);
		background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
		return background;
	}
}
