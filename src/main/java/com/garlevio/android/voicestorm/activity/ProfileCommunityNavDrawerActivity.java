/*
 * Provides an abstract base activity with a left navigation drawer whose list is a profile header
 * followed by a menu built from the session's privileges, the community settings and custom links.
 * onCreate wires up the drawer and the header. The menu itself is rebuilt by buildDrawerMenu each
 * time the drawer starts sliding open from closed, and after creation if the drawer was restored
 * open. onItemClick maps a tapped row back to a screen through the string resource id the row was
 * added with, then closes the drawer. The leaderboard row is tied to an observed leaderboard list
 * that can remove it after the menu is built, and sign-out finishes through an asynchronous
 * callback that clears the account and restarts at the main screen.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import app.net.AppConfig;
import app.auth.DsApiHelper;
import app.auth.DsApiPersister;
import app.binding.CommunitySwitchItemBinding;
import app.binding.IconLabelBinding;
import app.net.SessionManager;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.util.AvatarBinder;
import app.util.ErrorMessages;
import app.util.IntentUtils;
import app.util.VersionComparator;
import app.util.ViewUtils;
import analytics.AnalyticsTracker;
import app.net.ApiLogger;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.accounts.AccountsTaskFragment;
import com.garlevio.android.voicestorm.broadcast.CustomLinkAdapter;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;
import java.util.Set;

/* Base Activity for inheriting a left side navigation drawer */
public abstract class ProfileCommunityNavDrawerActivity extends HelperActivity implements
        DrawerLayout.DrawerListener,
        AdapterView.OnItemClickListener {

    /**
     * Taken from the activity binding in onCreate; the null checks in onBackPressed and
     * closeDrawer cover calls made after onCreate returned early.
     */
    private DrawerLayout drawerLayout;
    private ListView navList;
    /**
     * Header row bound to the session; it sits at list position 0, which onItemClick treats as the
     * link to the user's profile.
     */
    private IconLabelBinding headerBinding;
    /**
     * Session manager cached in onCreate for the header, the points label and the profile click;
     * other paths fetch it again from the helper.
     */
    private SessionManager session;

    /**
     * Previous slide offset, compared in onDrawerSlide to catch the moment the drawer leaves the
     * fully closed position (0).
     */
    private float lastDrawerOffset;

    @Override
    public void onBackPressed() {
        // A back press closes an open drawer instead of leaving the activity; without a drawer it
        // falls through to the default behaviour.
        if (null != drawerLayout) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the lifecycle controller aborts creation, which leaves drawerLayout and
        // navList null.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }
        drawerLayout = getBinding().drawerLayout;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.addDrawerListener(this);
        setNavigationIconWithDescription(R.drawable.ic_menu,
                R.string.profile_community_drawer_open_icon_description);

        // The option list lives in a ViewStub and is inflated once here; navList holds the
        // inflated ListView.
        ViewStub stub = getBinding().communityOptionListStub.getViewStub();
        View menuView = stub.inflate();
        navList = (ListView) menuView.findViewById(R.id.profile_community_option_list);
        navList.setOnItemClickListener(this);
        navList.setDividerHeight(0);

        // Construct header
        session = DsApiHelper.getInstance(this).getSessionManager();
        // The header is added here, before any adapter is set, so it is already in place when
        // populateDrawerList first attaches the menu adapter; ListView on older platform versions
        // does not accept headers added after setAdapter.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.profile_community_header, navList, false);
        headerBinding.setItem(session);
        headerBinding.setCount(VoiceStormApp.appContext.getThemeColor());
        navList.addHeaderView(headerBinding.getRoot());
        updatePointsLabel();
    }

    /**
     * Shows the point balance under the header only when leaderboards are enabled for the
     * community, the balance is above zero and the tracker does not report leaderboards as hidden.
     * For example, a balance of 0 hides the label even with leaderboards enabled.
     */
    private void updatePointsLabel() {
        final AppConfig appConfig = AppConfig.getInstance();

        headerBinding.subtitleView.setText(getString(R.string.user_points, session.getUser().pointBalance));
        headerBinding.subtitleView.setVisibility(appConfig.getSettings().enableLeaderboards && session.getUser().pointBalance > 0 && !AnalyticsTracker.INSTANCE.isLeaderboardHidden() ? View.VISIBLE : View.GONE);
    }

    /**
     * Once the tracker reports leaderboards hidden, this removes the leaderboard row at the index
     * recorded when the menu was built, hides the points label through updatePointsLabel, and
     * stops observing so the removal happens at most once per menu build.
     */
    private void addLeaderboardItem(CustomLinkAdapter adapter, int itemIdx) {
        if (AnalyticsTracker.INSTANCE.isLeaderboardHidden()) {
            adapter.removeItem(R.string.profile_community_drawer_item_leaderboards, itemIdx);
            updatePointsLabel();
            AnalyticsTracker.INSTANCE.getLeaderboards().removeObservers(this);
        }
    }

    /**
     * Called by the leaderboard observer. The leaderboard set itself is not read, and the work is
     * posted to the list's message queue so the adapter changes after the current dispatch rather
     * than inside it.
     */
    private void onLeaderboardsChanged(final CustomLinkAdapter adapter, final int itemIdx, Set leaderboards) {
        navList.post(() -> addLeaderboardItem(adapter, itemIdx));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // reload drawer options
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            populateDrawerList();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebinds the header only when the session reports a change; resetDrawerContent clears
        // that flag when the drawer opens.
        if (!DsApiHelper.getInstance(this).getSessionManager().hasChanged()) {
            return;
        }
        headerBinding.setItem(DsApiHelper.getInstance(this).getSessionManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon opens the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Replaces the adapter outright rather than updating it, so each call reflects the current
     * session, settings and links.
     */
    protected void populateDrawerList() {
        navList.setAdapter(buildDrawerMenu());
    }

    private void sendFeedback() {

        // The subject embeds the community's translated name, the recipient comes from a string
        // resource, and the remaining email arguments are passed as null.
        String subject = getString(R.string.feedback_subject, AppConfig.getInstance().getCommunity().translatedName);
        String to[] = {getString(R.string.feedback_recipient)};

        Intent feedbackIntent = IntentUtils.createEmailIntent(
                getActivityContext(),
                subject,
                null,
                to, null);

        // Wrapped in a chooser so the user picks which mail app sends it.
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.send_feedback)));
    }


    private void closeDrawer() {
        if (null != drawerLayout) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Adds rows in display order. Each section header is added only when at least one of its rows
     * will follow, so a member without share or submit privileges sees no share-settings header.
     * Item rows are added by string resource id, which onItemClick switches on.
     */
    private CustomLinkAdapter buildDrawerMenu() {
        SessionManager session = DsApiHelper.getInstance(this).getSessionManager();
        DsApiUserPrivileges userPrivileges = session.getPrivileges();
        AppConfig appConfig = AppConfig.getInstance();
        DsApiCommunitySettings communitySettings = appConfig.getSettings();

        CustomLinkAdapter adapter = new CustomLinkAdapter(getActivityContext(), R.layout.item_profile_community_nav_drawer);
        adapter.addString(R.string.profile_community_drawer_item_saved_items);
        // With no access host set, the community-code row and the switch-community row are shown;
        // with one set, a sign-out footer appears instead.
        if (app.config.AppConfig.getAccessHost() == null) {
            adapter.addString(R.string.profile_community_drawer_item_community_code);
        }
        if (session.isManager()) {
            adapter.addHeader(R.string.profile_community_drawer_item_managers);
            adapter.addString(R.string.profile_community_drawer_item_broadcasts);
        }

        if (communitySettings.enableUserDirectory || communitySettings.enableLeaderboards || communitySettings.enableInviteContacts) {
            adapter.addHeader(R.string.profile_community_drawer_item_members);
        }
        if (communitySettings.enableUserDirectory) {
            adapter.addString(R.string.profile_community_drawer_item_user_directory);
        }
        if (communitySettings.enableLeaderboards) {
            adapter.addString(R.string.profile_community_drawer_item_leaderboards);
            // Records the position of the row just added, e.g. 3 when the adapter holds four rows,
            // so addLeaderboardItem can later remove that exact row.
            final int itemIdx = adapter.getCount() - 1;
            AnalyticsTracker.INSTANCE.loadLeaderboards(session.getUserId());
            // The menu is rebuilt on every drawer opening, so earlier observers are removed before
            // observing again; only one callback then stays bound to the current adapter and
            // index.
            AnalyticsTracker.INSTANCE.getLeaderboards().removeObservers(this);
            AnalyticsTracker.INSTANCE.getLeaderboards().observe(this, leaderboards -> onLeaderboardsChanged(adapter, itemIdx, leaderboards));
            updatePointsLabel();
        }
        if (communitySettings.enableInviteContacts) {
            adapter.addString(R.string.profile_community_drawer_item_invite);
        }
        if (userPrivileges.canSharePosts || userPrivileges.canSubmitPosts) {
            adapter.addHeader(R.string.profile_community_drawer_label_share_settings);
        }
        if (userPrivileges.canSharePosts) {
            adapter.addString(R.string.profile_community_drawer_item_social_accounts);
            adapter.addString(R.string.profile_community_drawer_item_my_shares);
            adapter.addString(R.string.profile_community_drawer_item_scheduled_shares);
        }
        if (userPrivileges.canSubmitPosts) {
            adapter.addString(R.string.profile_community_drawer_item_approved_posts);
        }
        List<DsApiCustomLink> customLinks = PostRepository.getLinks();
        // Custom links appear only when the repository returns a non-null, non-empty list; each
        // becomes a link row that onItemClick recognizes by its DsApiCustomLink tag.
        if (null != customLinks && customLinks.size() > 0) {
            adapter.addHeader(R.string.profile_community_drawer_label_custom_links);
            for (DsApiCustomLink link: customLinks) {
                adapter.addLinkRow(link);
            }
        }
        adapter.addSeparator();

        if (app.config.AppConfig.getAccessHost() == null) {
            final CommunitySwitchItemBinding switchItem = CommunitySwitchItemBinding.inflate(getLayoutInflater(), navList, false);
            switchItem.communityName.setText(AppConfig.getInstance().getCommunity().translatedName);
            switchItem.communityStatus.setText(R.string.profile_community_drawer_item_switch_community);
            AvatarBinder.bindLogo(switchItem.communityImage);
            adapter.addView(R.string.profile_community_drawer_item_switch_community, switchItem.getRoot());
        }
        adapter.addFooter(R.string.profile_community_drawer_item_settings);
        adapter.addFooter(R.string.profile_community_drawer_item_about);
        adapter.addFooter(R.string.profile_community_drawer_item_terms_and_conditions);
        final DsApiMobileAppInfo mobileAppInfo = AppConfig.getInstance().getCommunity().mobileApps.android;
        final String versionName = DsApiPersister.getPackageInfo(this).versionName;
        // The update footer appears only when a download URL is set and the configured update
        // version is newer than the installed versionName; the same URL is opened when that row is
        // tapped.
        if (!TextUtils.isEmpty(mobileAppInfo.downloadUrl) && VersionComparator.INSTANCE.isNewer(mobileAppInfo.updateMessageVersion, versionName)) {
            adapter.addFooter(R.string.profile_community_drawer_item_update_app);
        }
        adapter.addFooter(R.string.profile_community_drawer_item_member_help);
        adapter.addFooter(R.string.profile_community_drawer_item_licenses);

        if (app.config.AppConfig.getAccessHost() != null) {
            adapter.addFooter(R.string.profile_community_drawer_item_sign_out);
        }
        return adapter;
    }

    /**
     * Logout runs in a retained task fragment; its result arrives later through onLogout, which is
     * named here as the callback.
     */
    private void signOut() {
        Log.d("ProfileCommunityNDA", "logout: "+ this);
        AccountsTaskFragment.getOrCreate(getSupportFragmentManager())
                .logout(createActivityCallback("onLogout"));
    }

    /**
     * Receives both logout responses; local cleanup and the restart happen whether or not the
     * server calls succeeded.
     */
    @CallbackKeep
    public void onLogout(
            int returnCode,
            DsApiResponse<DsApiSuccess> accountsLogoutResponse,
            DsApiResponse<DsApiSuccess> setupLogoutResponse) {
        if (!ApiLogger.isSuccess(accountsLogoutResponse) || !ApiLogger.isSuccess(setupLogoutResponse)) {
            // Continue logout but tell the user there was a problem
            if (returnCode < 0 && null != accountsLogoutResponse && null != setupLogoutResponse) {
                final String errMsg = ErrorMessages.build(
                        getActivityContext(), null, accountsLogoutResponse.error, setupLogoutResponse.error
                );
                ViewUtils.showMessage(getActivityContext(), errMsg);
            }
        }

        // The account is removed using the selected index before that index is cleared; reversing
        // these two calls would lose track of which account to remove.
        DsApiPersister.removeAccount(this, DsApiPersister.getSelectedIndex(this));
        DsApiPersister.clearSelectedIndex(this);
        // The helper and the cached posts are reset so nothing from the old session carries over
        // to the next sign-in.
        DsApiHelper.reset(this);
        PostRepository.clear();

        // CLEAR_TASK together with NEW_TASK empties the back stack, so back navigation cannot
        // return into the signed-out session.
        ActivityNavigator.start(this,
                ActivityNavigator.Destination.Main, null,
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
        );
        finish();
    }

    /* NavigationDrawer stuff */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // A slide that starts from fully closed (previous offset 0, new offset above 0) rebuilds
        // the header and the menu, so each opening shows current data.
        if (0 == lastDrawerOffset && 0 < slideOffset) {
            resetDrawerContent();
        } else if (1 == lastDrawerOffset && 1 > slideOffset) {
            onDrawerSlideOut();
        }
        lastDrawerOffset = slideOffset;

        // Toolbar children fade as the drawer slides in: an offset of 0.25 gives alpha 0.75, and a
        // fully open drawer gives 0.
        if (null != getToolbar() && Build.VERSION.SDK_INT > 11) {
            ProfileCommunityNavDrawerActivity.setToolbarChildrenAlpha(getToolbar(), 1f - slideOffset);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setToolbarChildrenAlpha(Toolbar toolbar, float alpha) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.setAlpha(alpha);
            }
        }
    }

    private void resetDrawerContent() {
        // Rebinds the header and clears the session's changed flag, so onStart skips a redundant
        // rebind until the session changes again.
        headerBinding.setItem(DsApiHelper.getInstance(this).getSessionManager());
        session.setChanged(false);
        populateDrawerList();
    }

    private void onDrawerSlideOut() {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Focus moves to the list and the keyboard is hidden, so an open keyboard does not stay
        // over the drawer.
        navList.requestFocus();

        hideKeyboard(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /* List selector stuff */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count belong to header views; of these, only position 0, the
        // profile header, does anything.
        if (position < navList.getHeaderViewsCount()) {
            if (0 == position) {
                ActivityNavigator.openProfile(getActivityContext(), session.getUserId());
            }
        } else if (null != view.getTag() && view.getTag() instanceof DsApiCustomLink) {
            QuickLinkView.openCustomLink(this, (DsApiCustomLink)view.getTag(), DsApiEnums.CustomLinkTypeEnum.MobileMenu);
        } else {
            // Other rows are matched by item id, which must equal the string resource id the row
            // was added with in buildDrawerMenu; an id that matches no case only closes the
            // drawer.
            switch ((int) id) {
                case R.string.profile_community_drawer_item_about:
                    openScreen(ActivityNavigator.Destination.About);
                    break;

                case R.string.profile_community_drawer_item_approved_posts:
                    openScreen(ActivityNavigator.Destination.SubmittedPost);
                    break;

                case R.string.profile_community_drawer_item_broadcasts:
                    openScreen(ActivityNavigator.Destination.ManagerBroadcast);
                    break;

                case R.string.profile_community_drawer_item_community_code:
                    openScreen(ActivityNavigator.Destination.CommunityCode);
                    break;

                case R.string.profile_community_drawer_item_debug:
                    openScreen(ActivityNavigator.Destination.Debug);
                    break;

                case R.string.profile_community_drawer_item_divisions:
                    openScreen(ActivityNavigator.Destination.Divisions);
                    break;

                case R.string.profile_community_drawer_item_invite:
                    openScreen(ActivityNavigator.Destination.Invite);
                    break;

                case R.string.profile_community_drawer_item_leaderboards:
                    // Leaderboards open for the current user, whose id is read again from the
                    // session manager.
                    Bundle leaderboardOptions = BundleBuilder
                            .of()
                            .putLong("com.garlevio.android.voicestorm.UserId", DsApiHelper.getInstance(this).getSessionManager().getUserId())
                            .getBundle();
                    openScreen(ActivityNavigator.Destination.AllLeaderboards, leaderboardOptions);
                    break;

                case R.string.profile_community_drawer_item_licenses:
                    // The web screen receives the page address plus the row's own label as its
                    // title.
                    Intent licIntent = new Intent(getActivityContext(), WebActivity.class);
                    licIntent.putExtra("com.garlevio.android.voicestorm.PostUrl", "https://static.vendor.example/licenses/android/licenses.html");
                    licIntent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", getString(R.string.profile_community_drawer_item_licenses));
                    startActivity(licIntent);
                    break;
                case R.string.profile_community_drawer_item_member_help:
                    Intent homeIntent = new Intent(getActivityContext(), WebActivity.class);
                    homeIntent.putExtra("com.garlevio.android.voicestorm.PostUrl","https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide");
                    startActivity(homeIntent);
                    break;
                case R.string.profile_community_drawer_item_my_shares:
                    // My shares and scheduled shares open the same screen and differ only in the
                    // share schedule type name passed in the bundle.
                    Bundle shareOptions = BundleBuilder
                            .of()
                            .putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareScheduleType.SHARED.name())
                            .getBundle();
                    openScreen(ActivityNavigator.Destination.MyShares, shareOptions);
                    break;

                case R.string.profile_community_drawer_item_saved_items:
                    openScreen(ActivityNavigator.Destination.Bookmark);
                    break;

                case R.string.profile_community_drawer_item_scheduled_shares:
                    shareOptions = BundleBuilder
                        .of()
                        .putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareScheduleType.SCHEDULED.name())
                        .getBundle();
                    openScreen(ActivityNavigator.Destination.MyShares, shareOptions);
                    break;

                case R.string.profile_community_drawer_item_send_feedback:
                    sendFeedback();
                    break;

                case R.string.profile_community_drawer_item_settings:
                    openScreen(ActivityNavigator.Destination.Settings);
                    break;

                case R.string.profile_community_drawer_item_sign_out:
                    signOut();
                    break;

                case R.string.profile_community_drawer_item_social_accounts:
                    openScreen(ActivityNavigator.Destination.AddChannel);
                    break;

                case R.string.profile_community_drawer_item_user_directory:
                    openScreen(ActivityNavigator.Destination.UserDirectory);
                    break;

                case R.string.profile_community_drawer_item_terms_and_conditions:
                    openScreen(ActivityNavigator.Destination.Terms);
                    break;

                case R.string.profile_community_drawer_item_update_app:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getCommunity().mobileApps.android.downloadUrl)));
                    break;

                case R.string.profile_community_drawer_item_switch_community:
                    openScreen(ActivityNavigator.Destination.Accounts);
                    break;
            }
        }

        // Every tap, handled or not, closes the drawer.
        closeDrawer();
    }

    /**
     * Opens a destination with no extra options.
     */
    private void openScreen(ActivityNavigator.Destination destination) {
        openScreen(destination, null);
    }

    private void openScreen(ActivityNavigator.Destination destination, Bundle options) {
        ActivityNavigator.open(this, destination, options);
    }
}
