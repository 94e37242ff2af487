/*
 * Shows a post's likes, comments and shares as swipeable pages under a row of tabs. onCreate
 * builds an empty ViewPager whose adapter reads the shared tabs list. It then takes the post from
 * PostRepository or fetches it through PostTaskFragment, where onLoadPost caches the result; both
 * routes end in onPostLoaded and setupTabs, which fill tabs, add one TabLayout tab per entry and
 * refresh the adapter. Tab selection and page selection drive each other through the listener
 * callbacks, and once tabs exist the activity observes the post so onPostUpdated can rewrite tab
 * labels with new counts.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiLogger;
import app.ui.BundleBuilder;
import app.ui.PostFeatures;
import app.ui.PostRepository;
import app.util.ErrorMessages;
import widget.TabLabelBuilder;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsActivity extends HelperActivity implements
    TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, PostRepository.PostObserver {
  ViewPager viewPager;
  TabLayout tabLayout;

  DsApiPost post;
  String postId;
  /**
   * Ordered pages: an entry's index is its position here, which is also its TabLayout tab and
   * ViewPager page, so the adapter and both listeners look entries up by position.
   */
  List<TabEntry> tabs;
  /**
   * Each of these three stays null when its feature is off for the post; the default-tab choice
   * and onPostUpdated check for null before use.
   */
  TabEntry likeTab;
  TabEntry commentTab;
  TabEntry shareTab;
  DiscussionPagerAdapter pagerAdapter;
  int selectedTabIndex;

  /**
   * Shows a progress message, then asks the task fragment from getOrCreate to load the post; the
   * result arrives in onLoadPost, which is named by string, and showApiErrors can call this method
   * again by name to retry.
   */
  @CallbackKeep
  private void fetchPost() {
    showProgress(getString(R.string.view_post_detail_loading_post), true);
    PostTaskFragment.getOrCreate(getSupportFragmentManager())
        .fetchPost(postId, createActivityCallback("onLoadPost"));
  }

  /**
   * An empty message with show false removes any progress fragment found by its tag; every other
   * call adds a new ProgressBarFragment to the container, passing !show as its second argument, as
   * onLoadPost does with an error message and show false.
   */
  private void showProgress(String message, boolean show) {
    if (TextUtils.isEmpty(message) && !show) {
      ProgressBarFragment pg = (ProgressBarFragment) getSupportFragmentManager()
          .findFragmentByTag(ProgressBarFragment.FRAGMENT_TAG);
      if (pg != null) {
        getSupportFragmentManager().beginTransaction()
            .remove(pg).commit();
      }
    } else {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container,
              ProgressBarFragment.newInstanceWithMessage(message, !show),
              ProgressBarFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops here when the lifecycle controller says creation should not continue, before any view
    // or field is set up.
    if (getLifecycleController().shouldAbortCreate()) {
      return;
    }

    overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

    // Two is only the starting capacity; setupTabs can add up to three entries.
    tabs = new ArrayList<>(2);
    setNavigationIconWithDescription(R.drawable.ic_cross,
        R.string.close_image_description);
    setLoadingVisibility(View.VISIBLE);

    tabLayout = getTabLayout();

    // The pager is created in code, so it gets a fixed id; FragmentPagerAdapter uses the container
    // id when it tags its fragments.
    viewPager = new ViewPager(getActivityContext());
    viewPager.setId(R.id.view_discussion_viewpager);

    binding.container.addView(viewPager);

    // The adapter starts with no pages because tabs is empty; setupTabs fills the list and then
    // calls notifyDataSetChanged.
    pagerAdapter = new DiscussionPagerAdapter(getSupportFragmentManager());
    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(pagerAdapter);

    tintToolbar();

    postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    post = PostRepository.getPost(postId);

    // A cached post skips the network round trip; otherwise fetchPost loads it and onLoadPost
    // continues from there.
    if (post != null) {
      onPostLoaded();
    } else {
      fetchPost();
    }
  }

  /**
   * Compares the BUNDLE_NAVIGATE_TO_FRAG extra with the full class name of each tab's fragment, so
   * the class name of ViewDiscussionsCommentFragment picks the comment tab; returns that index
   * after selecting it, or -1 when the extra is empty or no tab matches.
   */
  private int selectTabFromIntent(Intent intent) {
    String s = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
    if (!TextUtils.isEmpty(s)) {
      for (int i = 0; i < tabs.size(); i++) {
        TabEntry entry = tabs.get(i);
        String name = entry.fragment.getClass().getName();

        if (name.equals(s)) {
          selectTab(i);
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Passes an empty string in place of the number when count is below 1, so a count of 0 gives the
   * plural text with no digits, while a count of 3 is formatted with 3.
   */
  private CharSequence formatCount(@PluralsRes int idString, int count) {
    return getResources()
        .getQuantityString(idString, count, (count < 1 ? "" : count));
  }

  @CallbackKeep
  private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> errors) {
    // Clears the progress fragment first, since either outcome replaces it.
    showProgress(null, false);

    if (ApiLogger.isSuccess(response)) {
      PostRepository.cachePosts(response.result.posts);

      // The post is read back from the repository after caching, so the field refers to the
      // repository's copy for postId.
      post = PostRepository.getPost(postId);
      onPostLoaded();
    } else {
      // showApiErrors gets the first chance to present the error, with a retry that calls
      // fetchPost; only when it returns false is the fallback message shown through showProgress.
      if (!showApiErrors(true, getString(R.string.post_load_error_default),
          createActivityCallback("fetchPost"), response.error)) {
        String message = ErrorMessages
            .getErrorMessage(getActivityContext(), R.string.post_load_error_default, response.error);

        showProgress(message, false);
      }
    }
  }

  private void onPostLoaded() {
    Intent i = getIntent();

    boolean openCommentsById =
        i.getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike",
            false);

    if (openCommentsById) {
      // The extra is removed before launching so later reads of this intent do not open the
      // comment-likes screen again; the tabs are still built behind it.
      i.removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");

      ViewDiscussionCommentLikesActivity.launchFromIntent(this, i);
    }

    setupTabs();
  }

  private void selectTab(int which) {
    // Ignores any index outside the current tab range, including -1.
    if (tabLayout.getTabCount() > which && which > -1) {
      tabLayout.getTabAt(which).select();
    }
  }

  /**
   * Each TabEntry takes tabs.size() as its index just before it is added, so indexes stay 0-based
   * and gap-free whichever features are off; with likes off and comments and shares on, comments
   * is 0 and shares is 1.
   */
  private void setupTabs() {
    // add a tab for likes
    if (PostFeatures.isLikeEnabled(post)) {
      likeTab =
          new TabEntry(ViewDiscussionsLikeFragment.newInstance(getIntent().getExtras()),
              formatCount(R.plurals.internal_discussions_likes_count,
                  (int) post.statistics.likeCount), tabs.size());
      tabs.add(likeTab);
    }

    if (post.internalDiscussionsEnabled && PostFeatures.isCommentEnabled(post)) {
      commentTab = new TabEntry(ViewDiscussionsCommentFragment.newInstance(getIntent().getExtras()),
          formatCount(R.plurals.internal_discussions_comments_count,
              (int) post.statistics.commentCount), tabs.size());
      tabs.add(commentTab);
    }

    if (PostFeatures.isShareEnabled(post)) {
      shareTab = new TabEntry(DiscussionsShareFragment.newInstance(getIntent().getExtras()),
          formatCount(R.plurals.post_view_shares_count, (int) post.statistics.shareCount),
          tabs.size());
      tabs.add(shareTab);
    }

    for (int i = 0; i < tabs.size(); i++) {
      tabLayout.addTab(tabLayout.newTab().setCustomView(tabs.get(i).label));
      // The tab view is reached as the i-th child of the TabLayout's first child, the strip that
      // holds the tab views, so its background can be set.
      ViewGroup viewGroup = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
      viewGroup.setBackground(
          ContextCompat.getDrawable(getActivityContext(), R.drawable.bg_tab_discussion));
    }

    pagerAdapter.notifyDataSetChanged();

    tabLayout.setVisibility(View.VISIBLE);
    // The listener is attached only after every tab exists, so each position it reports has an
    // entry in tabs.
    tabLayout.addOnTabSelectedListener(this);
    tabLayout.setSelectedTabIndicatorColor(VoiceStormApp.appContext.getThemeColor());
    tabLayout.setBackgroundColor(
        ContextCompat.getColor(getActivityContext(), R.color.white));

    int tabIndex = selectTabFromIntent(getIntent());
    if (tabIndex > -1) {
      selectTab(tabIndex);
    } else {
      // When the intent names no tab, comments win if there is at least one comment or there is no
      // like tab, with shares as the fallback; otherwise likes open. For example, zero comments
      // with likes enabled selects the like tab.
      if (post.statistics.commentCount > 0 || likeTab == null) {
        if (commentTab != null) {
          selectTab(commentTab.index);
        } else if (shareTab != null) {
          selectTab(shareTab.index);
        }
      } else {
        selectTab(likeTab.index);
      }
    }

    // now we can listen for post activity that might have to refresh our tabs
    PostRepository.observe(post.postId)
        .registerObserver(this);
  }

  @Override
  protected int getTitleResId() {
    return -1;
  }

  @Override
  protected void onDestroy() {
    // Unregisters only when a post was set and this activity is registered; a failed fetch never
    // reaches setupTabs, where registration happens.
    if (post != null && PostRepository.observe(post.postId)
        .isRegistered(this)) {
      PostRepository.observe(post.postId)
          .unregisterObserver(this);
    }

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Reselecting runs selection again, so the pager and the bold label match the tab.
    onTabSelected(tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    // Un-bolds the label of the tab being left; the tab position indexes tabs directly.
    TabEntry entry = tabs.get(tab.getPosition());

    entry.setSelected(false);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Records the position, moves the pager there and bolds the label; onPageSelected selects the
    // tab in return, which keeps swipes and taps in step.
    selectedTabIndex = tab.getPosition();

    viewPager.setCurrentItem(selectedTabIndex);

    TabEntry entry = tabs.get(selectedTabIndex);

    entry.setSelected(true);
  }

  @Override
  public void onPostChanged(@NonNull DsApiPost post) {

  }

  @Override
  public void onPostDeleted(@NonNull DsApiPost post) {

  }

  @Override
  public void onPostUpdated(@NonNull DsApiPost post, int type, Object... payload) {
    // Each handled type stores the new post and rewrites only its own label: 0 likes, 1 shares, 2
    // comments. Other types are ignored, and a tab that was never created is skipped.
    switch (type) {
      case 0:
        this.post = post;

        if (likeTab != null) {
          likeTab.label
              .setText(formatCount(R.plurals.internal_discussions_likes_count,
                  (int) post.statistics.likeCount));
        }
        break;
      case 1:
        this.post = post;

        if (shareTab != null) {
          shareTab.label
              .setText(formatCount(R.plurals.post_view_shares_count,
                  (int) post.statistics.shareCount));
        }
        break;
      case 2:
        this.post = post;

        if (commentTab != null) {
          commentTab.label.setText(formatCount(R.plurals.internal_discussions_comments_count,
              (int) post.statistics.commentCount));
        }
        break;
    }
  }

  @Override
  public void onRequestError(DsApiResponse response, int type, Object payload) {

  }

  @Override
  public void onSurveyResultsUpdated(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {

  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {

  }

  @Override
  public void onPageSelected(int which) {
    // Mirrors a swipe onto the tab row, which in turn calls onTabSelected and bolds the new label.
    tabLayout.getTabAt(which).select();
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  @Override
  public void onPostFollowChanged() {

  }

  /**
   * Pairs a page fragment with its tab label view and its position in tabs; index is fixed at
   * construction and is what setupTabs passes to selectTab.
   */
  private class TabEntry {
    Fragment fragment;
    TextView label;
    int index;

    TabEntry(Fragment fragment, CharSequence label, int index) {
      this.fragment = fragment;
      this.index = index;
      this.label = new TabLabelBuilder(getActivityContext())
          .setText(label)
          .setTextSize(14)
          .build();

      this.label.setGravity(Gravity.CENTER);
      this.label.setTextColor(Color.BLACK);
    }

    void setSelected(boolean selected) {
      // Fake bold changes the label's paint rather than its typeface, and marks which tab is
      // selected.
      label.getPaint().setFakeBoldText(selected);
    }
  }

  /**
   * Serves pages straight from tabs, so the count and order of pages follow the list and its
   * fragments are the ones created in setupTabs.
   */
  private class DiscussionPagerAdapter extends FragmentPagerAdapter {
    DiscussionPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
      return tabs.size();
    }
  }

  public static void open(Context context, @Nullable String postId, @Nullable String autoNavigateTo) {
    // A null post id opens nothing; any other id is forwarded with no like flag.
    if (postId == null) {
      return;
    }

    openWithLike(context, postId, autoNavigateTo, null);
  }

  public static void openWithLike(Context context, String postId,
                                  @Nullable String autoNavigateTo,
                                  @Nullable Boolean like) {
    // Packs the post id, the class name of the fragment to navigate to and an optional like flag
    // under the keys read from the intent, then lets ActivityNavigator start the screen.
    Bundle bundle = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putString("BUNDLE_NAVIGATE_TO_FRAG", autoNavigateTo)
        .putBoxedBoolean("com.garlevio.android.voicestorm.DoLikePost", like)
        .getBundle();

    ActivityNavigator.navigate(context, ActivityNavigator.Destination.ViewDiscussions,
        bundle);
  }
}
