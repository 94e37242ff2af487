/*
 * A layout-inflated text view that installs a shared long-click copy listener when its text is
 * selectable and the API flag allows copying, and that replaces each plain LengthFilter passed to
 * setFilters with a SafeLengthFilter of the same maximum. A static helper tints a given TextView's
 * text and compound drawables with the app accent color, and applyAccentColor applies that helper
 * to this view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.CopyOnLongClick;
import com.garlevio.android.voicestorm.util.text.SafeLengthFilter;
import com.garlevio.dsapi.v1.util.prefs.DsApiFlags;

public class DsTextView extends AppCompatTextView {
	/**
	 * Construct a new DsTextView using the standard TextView constructor
	 * invoked by the layout inflater
	 */
	public DsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLongClickCopy();
	}

	/**
	 * Installs the shared long click listener on selectable text when enabled.
	 */
	private void setupLongClickCopy() {
		// Checked only once, after the super constructor has applied the XML attributes, so a
		// later change of selectability neither adds nor removes the listener.
		if (isTextSelectable() && DsApiFlags.isTextCopyEnabled()) {
			setOnLongClickListener(CopyOnLongClick.getInstance());
		}
	}

	public static void setAccentColor(TextView followTextView) {
		Integer accentColor = VoiceStormApp.getAccentColor();
		followTextView.setTextColor(accentColor);
		for (Drawable drawable : followTextView.getCompoundDrawables()) {
			if (drawable != null) {
				// SRC_IN keeps each drawable's shape (its alpha) and replaces its colors with the
				// accent. Empty compound slots are null and are skipped.
				drawable.setColorFilter(new PorterDuffColorFilter(
						accentColor, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	public void applyAccentColor() {
		setAccentColor(this);
	}

	@Override
	public void setFilters(InputFilter[] filters) {
		if (filters != null && filters.length > 0) {
			for (int i = 0; i < filters.length; i++) {
				InputFilter filter = filters[i];
				// The array is changed in place, so [LengthFilter(10)] becomes
				// [SafeLengthFilter(10)]. Filters that are already SafeLengthFilter are left as
				// they are, so they are not wrapped twice.
				if (filter instanceof InputFilter.LengthFilter
						&& !(filter instanceof SafeLengthFilter)
						) {
					InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filter;
					filters[i] = new SafeLengthFilter(lengthFilter.getMax());
				}
			}
		}
		super.setFilters(filters);
	}
}
