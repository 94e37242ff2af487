package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** View helpers shared by the screens and their bindings. */
public final class ViewUtils {
	/** The same padding (px) on all four sides of each view. */
	public static void setPadding(int padding, android.view.View... views) {
		for (android.view.View view : views) {
			view.setPadding(padding, padding, padding, padding);
		}
	}


	private ViewUtils() {
	}

	/** Sets the text of a view that a layout may lack: a null view is skipped. */
	/** Shows the message briefly (a toast). */
	public static void showMessage(android.content.Context context, CharSequence message) {
		if (context != null && message != null) android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
	}

	public static void setText(android.widget.TextView view, CharSequence text) {
		if (view != null) view.setText(text);
	}

	/** Shows the text, or hides the view when there is none. */
	public static void setOptionalText(android.widget.TextView view, CharSequence text) {
		view.setText(text);
		view.setVisibility(text == null || text.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	/** A short toast with the text; nothing without a context. */
	public static void showToast(android.content.Context context, CharSequence text) {
		if (context != null) android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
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

	/** Lays the group out and redraws it again, after its rows were replaced. */
	public static void refresh(android.view.ViewGroup group) {
		group.requestLayout();
		group.invalidate();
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

	/** Caps the text length of an edit field (replaces its length filters). */
	public static void setMaxLength(android.widget.TextView view, int maxLength) {
		view.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
	}

	/** A one-colour tint list (check boxes and buttons tinted with the community colour). */
	public static android.content.res.ColorStateList createTintList(android.content.Context context, int color) {
		return android.content.res.ColorStateList.valueOf(color);
	}

	/** A one-colour state list (backgrounds and tints in a fixed colour). */
	public static android.content.res.ColorStateList colorStateList(int color) {
		return android.content.res.ColorStateList.valueOf(color);
	}

	/** A small rounded label with a trailing icon (the selected audience chips of the submit screens). */
	public static final class ChipBuilder {
		private final android.content.Context context;
		private final CharSequence text;
		private int iconRes;
		private android.graphics.drawable.Drawable background;
		private Integer color;
		private android.view.View.OnClickListener iconListener;

		public ChipBuilder(android.content.Context context, CharSequence text) {
			this.context = context;
			this.text = text;
		}

		public ChipBuilder setIcon(int iconRes) { this.iconRes = iconRes; return this; }
		public ChipBuilder setBackground(android.graphics.drawable.Drawable background) { this.background = background; return this; }
		public ChipBuilder setColor(Integer color) { this.color = color; return this; }
		public ChipBuilder setOnIconClickListener(android.view.View.OnClickListener listener) { this.iconListener = listener; return this; }

		public android.view.View build() {
			android.widget.TextView chip = new android.widget.TextView(context);
			int padding = Utilities.dpToPx(context, 8);
			chip.setPadding(padding, 0, padding, 0);
			chip.setGravity(android.view.Gravity.CENTER_VERTICAL);
			chip.setText(text);
			if (background != null) chip.setBackground(background);
			if (color != null) chip.setTextColor(color);
			if (iconRes != 0) {
				chip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconRes, 0);
				chip.setCompoundDrawablePadding(Utilities.dpToPx(context, 4));
			}
			if (iconListener != null) chip.setOnClickListener(iconListener);
			return chip;
		}
	}

	// ---- post: views of the post screens ----

	/** Gives a view built in code the layout params it lacks (full width, own height). */
	public static void prepareLayout(android.view.View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** Shows the text, or hides the view (GONE) when the text is empty; a null view is skipped. */
	public static void setTextOrGone(android.widget.TextView view, CharSequence text) {
		if (view == null) return;
		view.setText(text);
		view.setVisibility(android.text.TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	/** Drops a view's pressed/selected look, e.g. before it is shown again in a new role. */
	public static void clearState(android.view.View view) {
		view.setPressed(false);
		view.setSelected(false);
		view.refreshDrawableState();
	}

	/** Shows a view's current state at once (no state animation), e.g. after setChecked while binding. */
	public static void restoreState(android.view.View view) {
		view.jumpDrawablesToCurrentState();
	}

	public static void setTextOrHide(android.widget.TextView view, CharSequence text) {
		setTextOrGone(view, text);
	}

	public static void hideViews(android.view.View... views) {
		for (android.view.View v : views) if (v != null) v.setVisibility(android.view.View.GONE);
	}

	public static void showViews(android.view.View... views) {
		for (android.view.View v : views) if (v != null) v.setVisibility(android.view.View.VISIBLE);
	}

	/** Gives the target the source's current size (for a player taking over its cover image). */
	public static void matchSize(android.view.View source, android.view.View target) {
		android.view.ViewGroup.LayoutParams lp = target.getLayoutParams();
		lp.width = source.getWidth() > 0 ? source.getWidth() : source.getLayoutParams().width;
		lp.height = source.getHeight() > 0 ? source.getHeight() : source.getLayoutParams().height;
		target.setLayoutParams(lp);
	}

	/** Scales a loaded web page's content to the web view's width. */
	public static void adjustContent(android.webkit.WebView view) {
		view.loadUrl("javascript:(function(){var m=document.createElement('meta');m.name='viewport';"
				+ "m.content='width=device-width,initial-scale=1';document.head.appendChild(m);"
				+ "var e=document.querySelectorAll('iframe,video,img');for(var i=0;i<e.length;i++){e[i].style.maxWidth='100%';}})()");
	}

	/** Hides web content and its container, leaving the web view empty. */
	public static void hideWebContent(android.view.View container, android.webkit.WebView webView) {
		if (container != null) container.setVisibility(android.view.View.GONE);
		if (webView != null) {
			webView.setVisibility(android.view.View.GONE);
			webView.loadUrl("about:blank");
		}
	}

	/** Copies the relative-layout rules (anchors and alignments) of one layout params to another. */
	public static void copyRules(android.widget.RelativeLayout.LayoutParams from, android.widget.RelativeLayout.LayoutParams to) {
		int[] rules = from.getRules();
		for (int verb = 0; verb < rules.length; verb++) to.addRule(verb, rules[verb]);
	}

	public static boolean hasVisibleChild(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getVisibility() == android.view.View.VISIBLE) return true;
		}
		return false;
	}

	/** Whether any child other than the one with the given id is visible. */
	public static boolean hasVisibleChildExcept(android.view.ViewGroup group, int exceptId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View child = group.getChildAt(i);
			if (child.getId() != exceptId && child.getVisibility() == android.view.View.VISIBLE) return true;
		}
		return false;
	}

	/** The list animator of the comment lists (RecyclerView's default). */
	public static androidx.recyclerview.widget.RecyclerView.ItemAnimator createItemAnimator() {
		return new androidx.recyclerview.widget.DefaultItemAnimator();
	}

	/** The spans of the type between start and end (none for null text). */
	@SuppressWarnings("unchecked")
	public static <T> T[] getSpans(android.text.Spanned text, int start, int end, Class<T> type) {
		return text == null ? (T[]) java.lang.reflect.Array.newInstance(type, 0) : text.getSpans(start, end, type);
	}

	/** The colour of a colour resource; a value that names no resource is taken as the colour itself. */
	public static int getColorCompat(android.content.Context context, int colorRes) {
		try {
			return androidx.core.content.ContextCompat.getColor(context, colorRes);
		} catch (android.content.res.Resources.NotFoundException e) {
			return colorRes;
		}
	}

	/** A comment editor: sentences capitalised, several lines. */
	public static void configureEditor(android.widget.EditText editor) {
		editor.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}

	/** Animates the group's next layout change. */
	public static void beginDelayedTransition(android.view.ViewGroup group) {
		android.transition.TransitionManager.beginDelayedTransition(group);
	}

	/** The one colour for every state. */
	public static android.content.res.ColorStateList colorStateListOf(android.content.Context context, int color) {
		return android.content.res.ColorStateList.valueOf(color);
	}

	public static void setGone(android.view.View... views) {
		for (android.view.View view : views) {
			view.setVisibility(android.view.View.GONE);
		}
	}

	/** The same start margin (px) on each view. */
	public static void setMarginStart(int margin, android.view.View... views) {
		for (android.view.View view : views) {
			android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMarginStart(margin);
			view.setLayoutParams(params);
		}
	}

	/** Stops a running animation of the view and puts it back at rest. */
	public static void resetAnimation(android.view.View view) {
		view.animate().cancel();
		view.clearAnimation();
		view.setScaleX(1f);
		view.setScaleY(1f);
	}
}
