/*
 * Runs a swipeable onboarding tour whose pages come from parallel resource arrays of colors,
 * images, image descriptions, titles and texts, all loaded in onCreate before the pager adapter is
 * set. The adapter reports one page more than there are texts. That trailing page has no view, and
 * selecting it finishes the activity with RESULT_OK and hands back the launching intent's extras.
 * The root binding and each page binding get a reference to this activity, and currentPage holds
 * the index of the selected real page as an observable value.
 */
package com.garlevio.android.voicestorm.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.databinding.OnboardingBinding;
import com.garlevio.android.voicestorm.databinding.OnboardingPageBinding;
import com.garlevio.enterprise.iamvz.R;

public class OnboardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
	/**
	 * All five arrays are indexed by page position, so each needs at least as many entries as
	 * pageTexts, which alone sets the page count.
	 */
	@ColorRes
	private int[] colorResources;
	@DrawableRes
	private int[] imageResources;
	private String[] imageDescriptions;
	private CharSequence[] pageTitles;
	private CharSequence[] pageTexts;

	private OnboardingBinding binding;
	public ObservableInt currentPage;

	private class OnboardingPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The trailing page's key is null, so only real page bindings have a view to remove.
			if (object instanceof ViewDataBinding) {
				container.removeView(((ViewDataBinding) object).getRoot());
			}
		}

		@Override
		public int getCount() {
			return getPageCount() + 1; // +1 for the empty page, which closes the Activity when selected
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position < getPageCount()) {
				// Passing attachToRoot as true adds the view to the container, which PagerAdapter
				// expects before the key object is returned.
				OnboardingPageBinding pageBinding = OnboardingPageBinding.inflate(LayoutInflater.from(OnboardingActivity.this), container, true);
				pageBinding.setActivity(OnboardingActivity.this);
				pageBinding.setPosition(position);
				pageBinding.setColor(colorResources[position]);
				pageBinding.setImage(imageResources[position]);
				pageBinding.setImageDescription(imageDescriptions[position]);
				pageBinding.setTitle(pageTitles[position]);
				pageBinding.setText(pageTexts[position]);
				return pageBinding;
			}
			// A null key matches no view in isViewFromObject, so the trailing position shows
			// nothing.
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (object instanceof ViewDataBinding) && view == ((ViewDataBinding) object).getRoot();
		}
	}

	@AnyRes
	private int[] loadResourceIds(int arrayResId) {
		// Entries that are not resource references yield 0. The TypedArray is recycled once it has
		// been copied.
		TypedArray ta = getResources().obtainTypedArray(arrayResId);
		int[] result = new int[ta.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		return result;
	}

	public void finishWithExtras() {
		Intent intentExtras = null;
		Bundle extras = getIntent().getExtras();
		// When the launching intent had no extras or an empty bundle, the result intent is null.
		if (extras != null && !extras.isEmpty()) {
			intentExtras = new Intent().putExtras(extras);
		}
		setResult(Activity.RESULT_OK, intentExtras);
		finish();
	}

	public int getPageCount() {
		return pageTexts.length;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		colorResources = loadResourceIds(R.array.onboarding_colors);
		imageResources = loadResourceIds(R.array.onboarding_static_images);
		imageDescriptions = getResources().getStringArray(R.array.onboarding_image_descriptions);
		pageTitles = getResources().getTextArray(R.array.onboarding_titles);
		pageTexts = getResources().getTextArray(R.array.onboarding_text);

		// Created before the binding receives this activity, so bound expressions that read
		// currentPage find a value.
		currentPage = new ObservableInt(0);

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN /* draw behind the status bar */);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
		binding.setActivity(this);

		// A limit equal to the page count keeps every pager position alive. With 4 pages, a limit
		// of 4 covers all 5 positions from any position.
		binding.viewPager.setOffscreenPageLimit(getPageCount());
		binding.viewPager.addOnPageChangeListener(this);
		binding.viewPager.setAdapter(new OnboardingPagerAdapter());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With 3 texts, positions 0 to 2 are real pages and position 3 finishes the activity.
		if (getPageCount() <= position) { // the extra empty page was selected
			finishWithExtras();
		} else {
			currentPage.set(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void finishOnboarding() {
		finishWithExtras();
	}

	/**
	 * Calling this on the last real page selects the empty page, which then finishes through
	 * onPageSelected. For example, goToPageAfter(2) with 3 pages leads to setCurrentItem(3).
	 */
	public void goToPageAfter(int page) {
		goToPage(page + 1);
	}

	public void goToPage(int page) {
		binding.viewPager.setCurrentItem(page);
	}
}
