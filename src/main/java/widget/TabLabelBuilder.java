/*
 * Gathers a label's text, padding and text size through chained setters, then build makes a
 * vertically centred TextView that applies only the values that were set.
 */
package widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.util.Utilities;

/** Builds the plain text label used for tabs and option rows. */
public class TabLabelBuilder {
	private final Context context;
	private CharSequence text;
	private int paddingDp;
	private float textSizeSp;

	public TabLabelBuilder(Context context) {
		this.context = context;
	}

	public TabLabelBuilder text(CharSequence text) {
		this.text = text;
		return this;
	}

	/**
	 * Same as text(...); either name sets the same field and returns this builder.
	 */
	public TabLabelBuilder setText(CharSequence text) {
		return text(text);
	}

	/** Padding on all sides, in dp. */
	public TabLabelBuilder padding(int dp) {
		this.paddingDp = dp;
		return this;
	}

	/** Text size in sp. */
	public TabLabelBuilder setTextSize(float sp) {
		this.textSizeSp = sp;
		return this;
	}

	public TextView build() {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER_VERTICAL);
		if (text != null) label.setText(text);
		// Zero, the default, and negative values are skipped here and for the text size, so the
		// TextView keeps its own padding and size; dpToPx converts for this context.
		if (paddingDp > 0) {
			int padding = Utilities.dpToPx(context, paddingDp);
			label.setPadding(padding, padding, padding, padding);
		}
		if (textSizeSp > 0) label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		return label;
	}
}
