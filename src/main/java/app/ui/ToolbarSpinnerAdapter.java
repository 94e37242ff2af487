/*
 * Puts a dropdown Spinner into an activity's toolbar and supplies an adapter whose rows take their
 * text from an ItemMapper rather than from toString. addToolbarSpinner removes any earlier spinner
 * with the same id, builds or inflates a container holding the spinner, adds it at the toolbar's
 * start and renumbers the spinner to the requested id. removeSpinnerView later takes out that
 * container. The adapter reads BroadcastRepository.isDarkTheme to pick black or white text and
 * tint.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.util.Utilities;

public class ToolbarSpinnerAdapter<Item> extends ArrayAdapter<Item>
{
	private final boolean stableIds;
	private final ItemMapper<Item> mapper;

	/**
	 * Callers must subclass and override toLabel, since the default throws NullPointerException;
	 * toItemId returns 0 for every item unless overridden.
	 */
	public static class ItemMapper<Item>
	{
		public CharSequence toLabel(Item item)
		{
			throw null;
		}

		public long toItemId(Item item)
		{
			return 0;
		}
	}

	/**
	 * The layout passed as dropDownViewResource goes to super as the closed-view layout, and
	 * layoutViewResourceId becomes the drop-down layout; both must contain a TextView with id
	 * text1.
	 */
	public ToolbarSpinnerAdapter(@NonNull Context context, @LayoutRes int dropDownViewResource, @LayoutRes int layoutViewResourceId, @NonNull List<Item> objects, boolean stableIds, ItemMapper<Item> mapper)
	{
		super(context, dropDownViewResource, android.R.id.text1, objects);
		this.stableIds = stableIds;
		this.mapper = mapper;
		setDropDownViewResource(layoutViewResourceId);
		// With automatic notification off, changes made through add or remove do not refresh the
		// spinner until notifyDataSetChanged is called.
		setNotifyOnChange(false);
	}

	/**
	 * Looks up only the default toolbar_spinner id, so a spinner added under another id is not
	 * found; returns null when the activity has no toolbar.
	 */
	public static Spinner findToolbarSpinner(@NonNull HelperActivity activity)
	{
		Toolbar toolbar = activity.getToolbar();
		if (toolbar == null)
			return null;
		Spinner spinner = toolbar.findViewById(R.id.toolbar_spinner);
		return spinner;
	}

	public static Spinner getToolbarSpinner(@NonNull HelperActivity activity)
	{
		return addToolbarSpinner(activity, R.id.toolbar_spinner);
	}

	public static Spinner addToolbarSpinner(@NonNull HelperActivity activity, int spinnerId)
	{
		Toolbar toolbar = activity.getToolbar();
		ActionBar actionBar = activity.getSupportActionBar();
		if (toolbar == null || actionBar == null)
			return null;

		// Removing first keeps repeated calls from stacking several spinners in the toolbar.
		removeSpinnerView(toolbar, spinnerId);

		// A zero inset lets the spinner sit right next to the navigation icon.
		toolbar.setContentInsetStartWithNavigation(0);

		ViewGroup spinnerContainer;
		// On API 24 and up the container is built in code with the ToolbarSpinner style; older
		// versions inflate the toolbar_spinner layout.
		if (/* 24 */ Build.VERSION_CODES.N <= Build.VERSION.SDK_INT)
			spinnerContainer = createSpinnerContainer(activity, toolbar, actionBar);
		else
			spinnerContainer = inflateSpinnerContainer(activity, toolbar, actionBar);

		ActionBar.LayoutParams toolbarLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toolbarLayoutParams.gravity = Gravity.START;

		toolbar.addView(spinnerContainer, toolbarLayoutParams);
		// Both container paths give the spinner the id toolbar_spinner, so it is found by that id
		// and then renumbered; later lookups must use spinnerId.
		Spinner spinner = spinnerContainer.findViewById(R.id.toolbar_spinner);
		spinner.setId(spinnerId);

		// On the dark theme the spinner background is tinted black to match the black text set in
		// getView.
		if (BroadcastRepository.isDarkTheme())
		{
			Drawable spinnerBackground = spinner.getBackground();
			if (spinnerBackground != null)
				spinnerBackground.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		}

		return spinner;
	}

	private static ViewGroup inflateSpinnerContainer(HelperActivity activity, Toolbar toolbar, ActionBar actionBar)
	{
		return (ViewGroup) LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.toolbar_spinner, toolbar, false);
	}

	@NonNull
	@RequiresApi(api = Build.VERSION_CODES.N)
	private static ViewGroup createSpinnerContainer(@NonNull HelperActivity activity, Toolbar toolbar, ActionBar actionBar)
	{
		FrameLayout frameLayout = new FrameLayout(actionBar.getThemedContext());
		int padding = Utilities.dpToPx(activity, 8.0F);
		frameLayout.setPadding(padding, padding, 0, padding);

		Spinner spinner = new Spinner(actionBar.getThemedContext(), null, 0, R.style.ToolbarSpinner, Spinner.MODE_DROPDOWN);
		spinner.setId(R.id.toolbar_spinner);

		spinner.setContentDescription(activity.getString(R.string.feed_stream_selector_description));
		frameLayout.addView(spinner, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return frameLayout;
	}

	public static boolean removeToolbarSpinner(@NonNull Toolbar toolbar)
	{
		return removeSpinnerView(toolbar, R.id.toolbar_spinner);
	}

	public static boolean removeSpinnerView(@NonNull Toolbar toolbar, int spinnerId)
	{
		View previousSpinner = toolbar.findViewById(spinnerId);
		if (previousSpinner != null)
		{
			// Removes the spinner's parent, which is the container added in addToolbarSpinner and
			// must be a direct child of the toolbar; returns whether anything was removed.
			toolbar.removeView((View) previousSpinner.getParent());
			return true;
		}
		else
			return false;
	}

	@Override
	public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent)
	{
		// super inflates or recycles the row and writes toString into text1; the mapper's label
		// then replaces that text.
		View view = super.getDropDownView(position, convertView, parent);
		if (view instanceof ViewGroup)
		{
			TextView label = view.findViewById(android.R.id.text1);
			Item item = getItem(position);
			CharSequence charSequence = mapper.toLabel(item);
			label.setText(charSequence);
		}

		// Applied on every call, to recycled rows and to rows that are not ViewGroups alike.
		view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_spinner));

		return view;
	}

	@Override
	public long getItemId(int position)
	{
		Item item = getItem(position);
		if (item != null)
			return mapper.toItemId(item);

		// Long.MIN_VALUE marks a position whose item is null.
		return Long.MIN_VALUE;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		// Relabels the row as the drop-down does, then colours the text and arrow: black on the
		// dark theme, white otherwise. The layout must contain a spinner_drop_down ImageView.
		View view = super.getView(position, convertView, parent);
		if (view instanceof ViewGroup)
		{
			TextView label = view.findViewById(android.R.id.text1);
			Item item = getItem(position);
			CharSequence charSequence = mapper.toLabel(item);
			label.setText(charSequence);
			label.setTextColor(BroadcastRepository.isDarkTheme() ? Color.BLACK : Color.WHITE);
			ImageView v = view.findViewById(R.id.spinner_drop_down);
			v.setImageTintList(ColorStateList.valueOf(BroadcastRepository.isDarkTheme() ? Color.BLACK : Color.WHITE));
		}

		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		// Reports the constructor flag; stable ids hold only if toItemId returns a distinct,
		// unchanging id for each item.
		return stableIds;
	}

	public ToolbarSpinnerAdapter(@NonNull Context context, @NonNull List<Item> objects, boolean stableIds, ItemMapper<Item> mapper)
	{
		// Uses the action-bar item layout for the closed view and the dropdown item layout for the
		// list.
		this(context, R.layout.toolbar_spinner_item_actionbar, R.layout.toolbar_spinner_item_dropdown, objects, stableIds, mapper);
	}
}
