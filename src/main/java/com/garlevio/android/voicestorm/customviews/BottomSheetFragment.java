/*
 * Builds a bottom-sheet dialog listing tappable text rows, called branches, under an optional
 * title. The Builder collects the title, rows, styling, a tag and a Callback, flattens them into
 * an argument Bundle, and build or show attaches that Bundle to a new fragment. onCreateView reads
 * every value back from the arguments, creates one TextView per row and adds it to the content
 * container. Tapping a row dismisses the sheet and hands the row's id and the shared tag to the
 * callback. Because all state travels in the arguments, the keys written by the toBundle methods
 * and those read in onCreateView must stay in step.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import app.binding.BottomSheetBinding;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment;
import widget.TabLabelBuilder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetFragment extends BaseBottomSheetDialogFragment {

	/**
	 * Tag under which show adds the dialog to the FragmentManager.
	 */
	public final static String FRAGMENT_TAG = BottomSheetFragment.class.getName() + ".FRAGMENT_TAG";
	private static String TITLE_KEY = "KEY_TITLE";
	private static String BRANCHES_KEY = "KEY_BRANCHES";
	private static String TEXT_KEY = "KEY_TEXT";
	private static String BRANCH_ID_KEY = "KEY_BRANCH_ID";
	private static String CALLBACK_KEY = "KEY_CALLBACK";
	private static String TAG_KEY = "KEY_TAG";
	private static String DRAWABLE_RES_ID_KEY = "KEY_DRAWABLE_RES_ID";
	private static String TITLE_SIZE_KEY = "KEY_TITLE_SIZE";
	private static String TITLE_STYLE_KEY = "KEY_TITLE_STYLE";
	private static String TITLE_COLOR_KEY = "KEY_TITLE_COLOR";
	private static String TEXT_SIZE_KEY = "KEY_TEXT_SIZE";
	private static String TEXT_COLOR_KEY = "KEY_TEXT_COLOR";
	private static String TEXT_LINE_SPACING_MULT_KEY = "KEY_TEXT_LINE_SPACING_MULT";
	private static String TEXT_PAD_LEFT_KEY = "KEY_TEXT_PAD_LEFT";
	private static String TEXT_PAD_TOP_KEY = "KEY_TEXT_PAD_TOP";
	private static String TEXT_PAD_RIGHT_KEY = "KEY_TEXT_PAD_RIGHT";
	private static String TEXT_PAD_BOTTOM_KEY = "KEY_TEXT_PAD_BOTTOM";

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Dismisses before invoking, so the callback runs after the sheet has been asked to close;
	 * branchView is not used.
	 */
	private void onBranchClicked(Callback callback, Bundle branchBundle, String tag, View branchView) {
		dismiss();
		callback.invoke(getActivity(), branchBundle.getInt(BRANCH_ID_KEY), tag);
	}

	// Stores the string resource id when set, otherwise the text if it is not empty.
	private static void putTitleOrText(Bundle bundle, String key, @StringRes int textResId, CharSequence text) {
		// A positive resource id wins over text. With neither, the key is left out, which hides
		// the title, or makes onCreateView skip that branch entirely.
		if (textResId > 0) {
			bundle.putInt(key, textResId);
		} else if (!TextUtils.isEmpty(text)) {
			bundle.putCharSequence(key, text);
		}
	}

	/**
	 * Reads back what putTitleOrText stored: an Integer is taken as a string resource id, a
	 * CharSequence as literal text, and anything else, including a missing key, hides the view.
	 */
	private static void setTextFromBundle(Bundle bundle, String key, TextView textView) {
		Object o = bundle.get(key);
		if (o instanceof Integer) {
			textView.setText((int) o);
		} else if (o instanceof CharSequence) {
			textView.setText((CharSequence) o);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		BottomSheetBinding binding = BottomSheetBinding.inflate(inflater, container, false);
		Bundle bundle = getArguments();
		// Without arguments an empty Bundle is used, so every numeric read below falls back to 0
		// and no rows are added.
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The Callback travels as a Parcelable; when it is null, rows get no click listener.
		Callback callback = bundle.getParcelable(CALLBACK_KEY);

		float titleTextSize = bundle.getFloat(TITLE_SIZE_KEY);
		int titleTextColor = bundle.getInt(TITLE_COLOR_KEY);
		int titleTextStyle = bundle.getInt(TITLE_STYLE_KEY);
		setTextFromBundle(bundle, TITLE_KEY, binding.titleText);
		binding.titleText.setTextSize(titleTextSize);
		binding.titleText.setTextColor(titleTextColor);
		// Applies the stored style flags on top of the current typeface, so Typeface.BOLD keeps
		// the family but makes it bold.
		binding.titleText.setTypeface(binding.titleText.getTypeface(), titleTextStyle);

		int textDrawableResId = bundle.getInt(DRAWABLE_RES_ID_KEY);
		float textSize = bundle.getFloat(TEXT_SIZE_KEY);
		int textColor = bundle.getInt(TEXT_COLOR_KEY);
		float textLineSpacingMult = bundle.getFloat(TEXT_LINE_SPACING_MULT_KEY);
		// Paddings are kept in the Bundle as dp values and converted with Utilities.dpToPx only
		// here.
		int paddingLeft = Utilities.dpToPx(getContext(), bundle.getInt(TEXT_PAD_LEFT_KEY));
		int paddingTop = Utilities.dpToPx(getContext(), bundle.getInt(TEXT_PAD_TOP_KEY));
		int paddingRight = Utilities.dpToPx(getContext(), bundle.getInt(TEXT_PAD_RIGHT_KEY));
		int paddingBottom = Utilities.dpToPx(getContext(), bundle.getInt(TEXT_PAD_BOTTOM_KEY));

		Parcelable[] branchBundles = bundle.getParcelableArray(BRANCHES_KEY);
		if (branchBundles != null) {
			for (Parcelable branchParcelable : branchBundles) {
				Bundle branchBundle = (Bundle) branchParcelable;
				// A branch stored with neither resource id nor text has no TEXT_KEY and is
				// skipped, so no empty row appears.
				if (branchBundle.containsKey(TEXT_KEY)) {
					TextView branch = new TabLabelBuilder(getContext()).build();
					branch.setFocusable(true);
					// Reachable by keyboard or D-pad focus, but does not take focus on touch, so a
					// single tap triggers the click.
					branch.setFocusableInTouchMode(false);
					// 0 means no background was chosen, which keeps the background TabLabelBuilder
					// produced.
					if (textDrawableResId != 0) {
						branch.setBackgroundResource(textDrawableResId);
					}
					branch.setGravity(Gravity.CENTER_VERTICAL);
					branch.setTextSize(textSize);
					branch.setTextColor(textColor);
					branch.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					// Adds no extra spacing and scales line height by the multiplier, 1.0 by
					// default.
					branch.setLineSpacing(0, textLineSpacingMult);
					setTextFromBundle(branchBundle, TEXT_KEY, branch);
					if (callback != null) {
						// The same tag is read for every branch, so rows are told apart only by
						// their branch id.
						String tag = bundle.getString(TAG_KEY);
						branch.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View branchView) {
								onBranchClicked(callback, branchBundle, tag, branchView);
							}
						});
					}
					binding.contentContainer.addView(branch);
				}
			}
		}
		View view = binding.getRoot();
		// Makes the sheet at least as wide as Utilities.getDialogWidth gives for the host
		// activity.
		view.setMinimumWidth(Utilities.getDialogWidth(getActivity()));
		return view;
	}

	/**
	 * Collects settings with defaults: a gray title of size 18 sp in normal style, black rows of
	 * size 16 sp, no row background, and row padding of 26, 20, 0 and 20 dp for left, top, right
	 * and bottom.
	 */
	public static class Builder {
		private List<Branch> branches;
		private Callback callback;
		private String tag;
		@StringRes
		private int titleResId;
		private CharSequence titleText;
		private float titleSize = 18;
		private int titleColor = Color.parseColor("#787878");
		private int titleStyle = Typeface.NORMAL;
		private int drawableResId = 0;
		private float textSize = 16;
		private int textColor = Color.BLACK;
		private float lineSpacingMult = 1.0f;
		private int textPadLeft = 26;
		private int textPadTop = 20;
		private int textPadRight = 0;
		private int textPadBottom = 20;

		public Builder() {
		}

		/**
		 * The list is created lazily, so a Builder with no rows leaves branches null and toBundle
		 * writes no branch array.
		 */
		private void addBranch(Branch branch) {
			if (this.branches == null) {
				this.branches = new ArrayList<>();
			}
			this.branches.add(branch);
		}

		public Builder addBranchRes(@StringRes int stringResId, int branchId) {
			addBranch(new Branch(stringResId, branchId));
			return this;
		}

		public Builder addBranchText(CharSequence text, int branchId) {
			addBranch(new Branch(text, branchId));
			return this;
		}

		/**
		 * Writes every styling value, defaults included, so only the title and the branch array
		 * can be missing when onCreateView reads them.
		 */
		protected Bundle toBundle() {
			Bundle bundle = new Bundle();
			putTitleOrText(bundle, TITLE_KEY, titleResId, titleText);
			bundle.putString(TAG_KEY, tag);
			if (branches != null) {
				// Each row becomes its own Bundle holding its text or resource id and its id; list
				// order is kept, so rows appear in the order they were added.
				Bundle[] branchBundles = new Bundle[branches.size()];
				for (int index = 0; index < branches.size(); index++) {
					branchBundles[index] = branches.get(index).toBundle();
				}
				bundle.putParcelableArray(BRANCHES_KEY, branchBundles);
			}
			bundle.putParcelable(CALLBACK_KEY, callback);
			bundle.putFloat(TITLE_SIZE_KEY, titleSize);
			bundle.putInt(TITLE_COLOR_KEY, titleColor);
			bundle.putInt(TITLE_STYLE_KEY, titleStyle);
			bundle.putInt(DRAWABLE_RES_ID_KEY, drawableResId);
			bundle.putFloat(TEXT_SIZE_KEY, textSize);
			bundle.putInt(TEXT_COLOR_KEY, textColor);
			bundle.putFloat(TEXT_LINE_SPACING_MULT_KEY, lineSpacingMult);
			bundle.putInt(TEXT_PAD_LEFT_KEY, textPadLeft);
			bundle.putInt(TEXT_PAD_TOP_KEY, textPadTop);
			bundle.putInt(TEXT_PAD_RIGHT_KEY, textPadRight);
			bundle.putInt(TEXT_PAD_BOTTOM_KEY, textPadBottom);
			return bundle;
		}

		public BottomSheetFragment build() {
			BottomSheetFragment dialog = new BottomSheetFragment();
			dialog.setArguments(toBundle());
			return dialog;
		}

		public Builder setCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setTitleResId(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		/**
		 * Builds a fresh fragment on each call and shows it under FRAGMENT_TAG, returning it so
		 * the caller can keep a reference.
		 */
		public BottomSheetFragment show(FragmentManager fragmentManager) {
			BottomSheetFragment dialog = build();
			dialog.show(fragmentManager, BottomSheetFragment.FRAGMENT_TAG);
			return dialog;
		}

		/**
		 * One sheet row: either a string resource id or literal text, depending on the constructor
		 * used, plus the id handed to the callback when tapped.
		 */
		private static class Branch {
			@StringRes
			int textResId;
			CharSequence text;
			int branchId;

			public Branch(@StringRes int stringResId, int branchId) {
				this.textResId = stringResId;
				this.branchId = branchId;
			}

			public Branch(CharSequence text, int branchId) {
				this.text = text;
				this.branchId = branchId;
			}

			/**
			 * branchId is always written, even when no text is, in which case the row is skipped
			 * on display.
			 */
			protected Bundle toBundle() {
				Bundle bundle = new Bundle();
				putTitleOrText(bundle, TEXT_KEY, textResId, text);
				bundle.putInt(BRANCH_ID_KEY, branchId);
				return bundle;
			}
		}
	}
}
