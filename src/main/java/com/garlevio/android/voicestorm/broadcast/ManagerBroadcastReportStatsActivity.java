/*
 * Shows a broadcast's report statistics as a row of tabs over a swipeable pager. onCreate builds
 * the pager and its adapter, reads the broadcast id from the intent, and then takes one of two
 * paths. If details for that id are already cached in PostRepository, it builds the tabs at once.
 * Otherwise it fetches them, and the callback stores the result, reads it back and builds the
 * tabs, or shows API errors with a retry. The tabs list is shared: the adapter reads it for page
 * count and fragments, and the tab and page listeners use it to bold labels and keep tab and page
 * selection in step.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.net.ApiLogger;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.AcknowledgedTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.RecipientsTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.SharedPostTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedPostTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedTabFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.tabs.TabLayout;

import widget.TabLabelBuilder;

import java.util.ArrayList;
import java.util.List;

public class ManagerBroadcastReportStatsActivity extends HelperActivity implements TabLayout.OnTabSelectedListener,
		ViewPager.OnPageChangeListener {
	private long broadcastId;
	private DsApiBroadcastDetails broadcastDetails;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	TabPagerAdapter pagerAdapter;
	List<TabItem> tabs;
	TabItem recipientsTab;
	TabItem viewedTab;
	TabItem acknowledgedTab;
	TabItem viewedPostTab;
	TabItem sharedPostTab;

	@CallbackKeep
	private void fetchDetails() {
		// The callback refers to onBroadcastDetails by its name as a string, so renaming that
		// method means changing this string too.
		BroadcastComposeTaskFragment.getOrCreate(getSupportFragmentManager())
				.getBroadcast(broadcastId, createActivityCallback("onBroadcastDetails"));
	}

	/**
	 * Tabs are added in a fixed order: Recipients, Viewed, Acknowledged only when read
	 * confirmation was requested, then at most one post tab chosen by the first post's sharable
	 * flag. For example, confirmation requested with a sharable first post gives four tabs:
	 * Recipients, Viewed, Acknowledged, Shared post.
	 */
	private void setupTabs() {
		recipientsTab = new TabItem(RecipientsTabFragment.newInstance(getIntent().getExtras()), getString(R.string.manager_broadcast_report_recipients));
		tabs.add(recipientsTab);
		viewedTab = new TabItem(ViewedTabFragment.newInstance(getIntent().getExtras(), broadcastDetails.recipients.total), getString(R.string.manager_broadcast_report_viewed));
		tabs.add(viewedTab);
		if (broadcastDetails != null && broadcastDetails.readConfirmationRequested) {
			acknowledgedTab = new TabItem(AcknowledgedTabFragment.newInstance(getIntent().getExtras(), broadcastDetails.recipients.total), getString(R.string.manager_broadcast_report_acknowledged));
			tabs.add(acknowledgedTab);
		}
		if (broadcastDetails.posts != null && !broadcastDetails.posts.isEmpty()) {
			if (broadcastDetails.posts.get(0).sharable) {
				sharedPostTab = new TabItem(SharedPostTabFragment.newInstance(getIntent().getExtras(), broadcastDetails.recipients.total), getString(R.string.manager_broadcast_report_shared_post));
				tabs.add(sharedPostTab);
			} else {
				viewedPostTab = new TabItem(ViewedPostTabFragment.newInstance(getIntent().getExtras(), broadcastDetails.recipients.total), getString(R.string.manager_broadcast_report_viewed_post));
				tabs.add(viewedPostTab);
			}
		}
		for (int i = 0; i < tabs.size(); i++) {
			tabLayout.addTab(tabLayout.newTab().setCustomView(tabs.get(i).label));
			((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i)).setBackground(androidx.core.content.ContextCompat.getDrawable(getActivityContext(), R.drawable.bg_tab_discussion));
		}
		// The adapter was attached while the list was still empty, so it must be told that pages
		// now exist.
		pagerAdapter.notifyDataSetChanged();
		tabLayout.setVisibility(View.VISIBLE);
		// The listener is added after the tabs, so the default selection of tab 0 fires no
		// callback.
		tabLayout.addOnTabSelectedListener(this);
		tabLayout.setSelectedTabIndicatorColor(VoiceStormApp.appContext.getThemeColor());
		// Because no callback fired for the default selection, the first label is bolded by hand.
		tabs.get(0).setBold(true);
	}

	@CallbackKeep
	private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
		if (ApiLogger.isSuccessful(response)) {
			PostRepository.putBroadcastDetails(response.result);
			// The field is set from the repository's copy for broadcastId, not from
			// response.result directly.
			broadcastDetails = PostRepository.getBroadcastDetails(broadcastId);
			setupTabs();
		} else {
			// The retry callback names fetchDetails, which repeats the request.
			showApiErrors(false, "", createActivityCallback("fetchDetails"), response.error);
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// A fresh selection does the same work as a reselection: it moves the pager and bolds the
		// label.
		onTabReselected(tab);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		tabs.get(tab.getPosition()).setBold(false);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
		tabs.get(tab.getPosition()).setBold(true);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// When the lifecycle controller asks to abort, none of the view setup below runs.
		if (getLifecycleController().shouldAbortCreate()) {
			return;
		}
		setLoadingVisibility(View.VISIBLE);
		tabs = new ArrayList<>();
		tabLayout = getTabLayout();
		tabLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getActivityContext(), R.color.white));
		// The pager is created in code and given a fixed id before its adapter is set, because
		// FragmentPagerAdapter uses the container id when it adds and finds its fragments.
		viewPager = new ViewPager(getActivityContext());
		viewPager.setId(R.id.navigation_activity_viewpager);
		binding.container.addView(viewPager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		// The id falls back to 0 when the extra is absent.
		broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L);
		broadcastDetails = PostRepository.getBroadcastDetails(broadcastId);
		if (broadcastDetails != null) {
			setupTabs();
		} else {
			fetchDetails();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation opens the broadcast report screen for the same id instead of
				// simply finishing.
				ActivityNavigator.navigate(this, ActivityNavigator.Destination.ManagerBroadcastReport, BundleBuilder.of().putLong("com.garlevio.android.voicestorm.BroadcastId", getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L)).getBundle());
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping selects the matching tab, so the tab row follows the pager.
		tabLayout.getTabAt(position).select();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_manager_broadcast_analytics;
	}

	/**
	 * getCount and getItem read the shared tabs list each time they are called, so pages reflect
	 * whatever setupTabs has added.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {
		TabPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			return tabs.get(position).fragment;
		}
	}

	/**
	 * Pairs a page's fragment with its tab label view. The label's text size comes from a
	 * dimension resource and is applied in pixels.
	 */
	private class TabItem {
		Fragment fragment;
		TextView label;

		TabItem(Fragment fragment, String title) {
			this.fragment = fragment;
			label = new TabLabelBuilder(getActivityContext()).text(title).padding(16).build();
			label.setGravity(Gravity.CENTER);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_text_size));
			label.setTextColor(Color.BLACK);
		}

		void setBold(boolean bold) {
			// Boldness is faked through the label's paint flag rather than by switching the
			// typeface.
			label.getPaint().setFakeBoldText(bold);
		}
	}
}
