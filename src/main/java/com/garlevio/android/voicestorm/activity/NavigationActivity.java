/*
 * Builds the home screen's tabs, one per NavigationState: the feed always, and the messages when
 * the community settings enable them and that fragment class can be loaded. Each tab's fragment
 * goes into the shared container with its class name as tag, and that tag is how every later step
 * finds it again. Selecting a tab hides the old fragment and shows the new one in immediate
 * transactions, so HelperFragment's onHidden/onVisible fire at once; onPostCreate sets the first
 * hidden/shown state. The selected index survives recreation through the saved state, and
 * PostRepository summaries rebuild the menu so the badge shows the current count.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.enterprise.iamvz.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.binding.NavigationBinding;
import app.net.AppConfig;
import app.ui.PostRepository;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import helper.NotificationBadge;

/**
 * Base of the home screen: the drawer plus tabs (the feed, and the messages when the community
 * enables them) whose fragments share the content container; the selected tab's fragment is shown,
 * the others hidden, so each fragment hears onVisible/onHidden as the tabs change.
 */
public abstract class NavigationActivity extends ProfileCommunityNavDrawerActivity
        implements TabLayout.OnTabSelectedListener, PostRepository.NotificationListener {

    /**
     * Each name is used twice: as the class the fragment factory instantiates and as that
     * fragment's tag in the fragment manager.
     */
    private static final String FEED_FRAGMENT = "com.garlevio.android.voicestorm.feed.FeedFragment";
    private static final String MESSAGES_FRAGMENT = "com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment";
    /**
     * Holds the selected tab position, which can be -1 when no tab was selected.
     */
    private static final String SELECTED_TAB = "NavigationActivity.SELECTED_TAB";

    /** One tab: its title, its icon and the fragment it shows. */
    public static class NavigationState {
        @StringRes
        public final int title;
        @DrawableRes
        public final int icon;
        /**
         * Fully qualified class name; showFragment and isTabFor match fragments by it.
         */
        public final String fragmentClass;

        public NavigationState(@StringRes int title, @DrawableRes int icon, String fragmentClass) {
            this.title = title;
            this.icon = icon;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * Tab order follows this list's order, so index 0 is always the feed.
     */
    private final List<NavigationState> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored screen of a new process has already restarted the app and is finishing;
        // building tabs and fragments would be wasted work.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }
        states.add(new NavigationState(R.string.navigation_tab_feed, R.drawable.ic_home_lg, FEED_FRAGMENT));
        // The class check keeps the tab from naming a fragment the factory could not load.
        if (AppConfig.getInstance().getSettings().enableMessages && classExists(MESSAGES_FRAGMENT)) {
            states.add(new NavigationState(R.string.navigation_tab_messages, R.drawable.ic_email, MESSAGES_FRAGMENT));
        }
        TabLayout tabs = getTabLayout();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (NavigationState state : states) {
            NavigationBinding tabView = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_navigation_tab, tabs, false);
            tabView.setNavigationState(state);
            // Added unselected, so no selection callback fires before the fragments exist; the
            // state tag is what showFragment and isTabFor read back.
            tabs.addTab(tabs.newTab().setCustomView(tabView.getRoot()).setTag(state), false);
            // Every tab's fragment starts hidden; selecting its tab shows it (onVisible).
            if (fm.findFragmentByTag(state.fragmentClass) == null) {
                // Only when the fragment manager has not already restored a fragment under this
                // tag, so a recreated screen does not stack a second copy in the container.
                Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), state.fragmentClass);
                // The fragment gets the screen's intent extras as its arguments, which may be
                // null.
                fragment.setArguments(getIntent().getExtras());
                transaction.add(R.id.container, fragment, state.fragmentClass);
            }
        }
        // Synchronous, so findFragmentByTag sees the new fragments in the selection below.
        transaction.commitNow();
        // A single tab (feed only) needs no tab bar.
        tabs.setVisibility(states.size() > 1 ? View.VISIBLE : View.GONE);
        tabs.addOnTabSelectedListener(this);
        PostRepository.addObserver(this);
        int selected = savedInstanceState != null ? savedInstanceState.getInt(SELECTED_TAB, 0) : 0;
        // Clamped because the saved index may exceed the current tabs, e.g. saved 1 with messages
        // now off gives 0; -1 makes getTabAt return null and nothing is selected.
        TabLayout.Tab tab = tabs.getTabAt(Math.min(selected, states.size() - 1));
        if (tab != null) {
            tab.select();
            // A just-added fragment is not hidden, so this call returns without a transaction;
            // hiding and showing happen in onPostCreate.
            onTabSelected(tab);
        }
    }

    /** Once the fragments' views exist: all hidden, then the selected tab's shown (onHidden/onVisible find their views). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TabLayout tabs = getTabLayout();
        // Hides every tab's fragment first, so only the selected one ends up visible and each
        // hidden one hears onHidden.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            showFragment(tabs.getTabAt(i), false);
        }
        if (tabs != null && tabs.getSelectedTabPosition() >= 0) {
            showFragment(tabs.getTabAt(tabs.getSelectedTabPosition()), true);
        }
    }

    /** Back on Home: the badge asks for the notifications summary again. */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationTaskFragment.fetchNotificationsSummary(this, 0);
    }

    @Override
    protected void onDestroy() {
        PostRepository.clearObserver(this);
        super.onDestroy();
    }

    /** A loaded notifications summary: the badge shows its unread count. */
    @Override
    public void onNotificationsSummary(PostRepository.NotificationsSummary summary, int notificationType) {
        NotificationBadge.get().refresh();
        // Rebuilds the menu, so onCreateOptionsMenu reads the refreshed count into a new badge
        // view.
        invalidateOptionsMenu();
    }

    /** The notifications badge: the unread count; it opens the notifications. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        TextView badge = (TextView) getLayoutInflater().inflate(R.layout.view_notification_badge, getToolbar(), false);
        // The count comes from the shared NotificationBadge at the moment the menu is built, not
        // from the summary passed in.
        badge.setText(String.valueOf(NotificationBadge.get().getCount()));
        badge.setOnClickListener(v -> ActivityNavigator.navigate(this, ActivityNavigator.Destination.Notifications));
        MenuItem item = menu.add(Menu.NONE, R.id.menu_notifications, Menu.NONE, R.string.title_notifications);
        item.setActionView(badge).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // True keeps the menu shown, even when the superclass adds nothing.
        return true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getTabLayout() != null) {
            outState.putInt(SELECTED_TAB, getTabLayout().getSelectedTabPosition());
        }
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        showFragment(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void showFragment(TabLayout.Tab tab, boolean show) {
        NavigationState state = (NavigationState) tab.getTag();
        Fragment fragment = state == null ? null : getSupportFragmentManager().findFragmentByTag(state.fragmentClass);
        // Skips when the fragment is already in the requested state: show with hidden false, or
        // hide with hidden true.
        if (fragment == null || fragment.isHidden() != show) {
            return;
        }
        // Runs only on a real state change; commitNow makes onHiddenChanged run before this
        // returns, and allowing state loss lets it run after the state was saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        (show ? transaction.show(fragment) : transaction.hide(fragment)).commitNowAllowingStateLoss();
    }

    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        getTabLayout().addOnTabSelectedListener(listener);
    }

    public void removeTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        if (getTabLayout() != null) {
            getTabLayout().removeOnTabSelectedListener(listener);
        }
    }

    /** Selects the messages tab, when the community has one. */
    public void showMessagesTab() {
        TabLayout tabs = getTabLayout();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            NavigationState state = (NavigationState) tabs.getTabAt(i).getTag();
            if (state != null && MESSAGES_FRAGMENT.equals(state.fragmentClass)) {
                // Selecting fires onTabSelected through the listener, which shows the messages
                // fragment; without a messages tab nothing changes.
                tabs.getTabAt(i).select();
            }
        }
    }

    /** Whether the tab shows the given fragment. */
    public static boolean isTabFor(TabLayout.Tab tab, Fragment fragment) {
        Object state = tab == null ? null : tab.getTag();
        // Compares the exact runtime class name, so a fragment of a subclass does not match its
        // parent's tab.
        return state instanceof NavigationState && fragment != null
                && ((NavigationState) state).fragmentClass.equals(fragment.getClass().getName());
    }

    public static boolean tabShowsFragment(TabLayout.Tab tab, Fragment fragment) {
        return isTabFor(tab, fragment);
    }
}
