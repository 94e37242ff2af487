/*
 * Drives home's drawer against the rule's server: sign-in, the first-start tips, the drawer rows,
 * and the screens, dialogs and web pages those rows open, ending with sign out. The static helpers
 * work on one home activity in order. openHome returns home with the tips closed, openDrawer taps
 * the toolbar's menu button, and drawerRows and tapRow read and click the drawer's option list by
 * row text. Each step waits on frames or waitFor so layout and background loads settle before the
 * next check.
 */
package com.garlevio.android.voicestorm.activity;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.AppStartTest;
import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.feed.OverlayTipsActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.auth.DsApiPersister;
import apptest.AppTestRule;

/**
 * The home shell: the menu icon opens the drawer, the member's privileges and the community's
 * settings bring their rows, and a row opens its screen. Sign out forgets the account,
 * removes the device at the server and leaves the launcher on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDrawerTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void menuIconOpensTheDrawerAndItsRowsOpenTheirScreens() throws Exception {
        Activity form = AppStartTest.signInThroughTheForm("morgan.lee@client-site.example", "Manager#2026");
        // the form starts the launcher again, and the sign-in registered the device
        waitFor(() -> shadowOf(form).getNextStartedActivity());
        // Device registration for user 101 is polled for rather than read once. Sign out later
        // expects the same list to be empty.
        waitFor(() -> !app.server.devices(101L).isEmpty());
        Activity home = openHome();
        openDrawer(home);
        assertTrue(((HelperActivity) home).getBinding().drawerLayout.isDrawerOpen(GravityCompat.START));
        // containsAll rather than equals, so extra rows from other privileges or settings do not
        // fail the test. The message prints the rows actually found.
        assertTrue(drawerRows(home).toString(), drawerRows(home).containsAll(List.of("Broadcasts", "User directory", "Leaderboards", "Invite",
                "Social accounts", "My shares", "Scheduled shares", "Approved posts", "Intranet", "Welcome guide",
                "Settings", "About", "Terms and conditions", "Update app", "Sign out")));
        show(home);

        tapRow(home, "Terms and conditions");
        DialogFragment terms = waitFor(() -> (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(TermsDialogFragment.class.getName()));
        View termsView = waitFor(() -> terms.getDialog() != null ? terms.getDialog().getWindow().getDecorView() : null);
        waitFor(() -> texts(termsView).contains("Terms of use"));
        // The terms dialog is closed before the drawer is opened again for Settings.
        terms.dismiss();

        openDrawer(home);
        tapRow(home, "Settings");
        Activity settings = next(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        show(settings);

        openDrawer(home);
        tapRow(home, "Sign out");
        Intent restart = waitFor(() -> shadowOf(home).getNextStartedActivity());
        // By the time the restart intent has been started, sign out has cleared both the stored
        // accounts and the server's devices for user 101.
        assertTrue(DsApiPersister.getAccounts(RuntimeEnvironment.getApplication()).isEmpty());
        assertTrue(app.server.devices(101L).isEmpty());
        // The restart intent is run through Main by hand. With no stored account left, it leads to
        // LoginActivity, which shows the community's name.
        Activity login = next(Robolectric.buildActivity(Main.class, restart).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
        waitForText(login, "Client Community");
        show(login);
    }

    @Test
    public void memberHelpAndLicensesOpenTheirPages() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = openHome();
        openDrawer(home);
        tapRow(home, "Member help");
        Activity help = next(home);
        WebView helpPage = help.findViewById(R.id.post_web_view);
        assertEquals("https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide", shadowOf(helpPage).getLastLoadedUrl());
        show(help);

        // Back on the help page finishes it, and the drawer is then opened again on the home
        // activity underneath.
        help.onBackPressed();
        assertTrue(help.isFinishing());
        openDrawer(home);
        tapRow(home, "Licenses");
        Activity licenses = next(home);
        assertEquals("https://static.vendor.example/licenses/android/licenses.html",
                shadowOf((WebView) licenses.findViewById(R.id.post_web_view)).getLastLoadedUrl());
        assertEquals("Licenses", licenses.getTitle().toString());
        waitForText(licenses, "Licenses");
    }

    /** The launcher's Home once its feed shows, with the first-start tips tapped away. */
    public static Activity openHome() throws Exception {
        Activity home = AppTestRule.launch();
        waitForText(home, "Company News");
        Activity tips = next(home);
        assertEquals(OverlayTipsActivity.class, tips.getClass());
        ((android.view.ViewGroup) tips.findViewById(R.id.container)).getChildAt(0).performClick();
        assertTrue(tips.isFinishing());
        return home;
    }

    /** Taps the toolbar's menu icon and lets the drawer slide open. */
    public static void openDrawer(Activity home) {
        Toolbar toolbar = ((HelperActivity) home).getToolbar();
        // Every toolbar child is checked, and only an ImageButton described as Open menu is
        // clicked. If none matches, nothing is clicked and the drawer stays shut.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && "Open menu".contentEquals(child.getContentDescription())) {
                child.performClick();
            }
        }
        frames(home);
    }

    public static List<String> drawerRows(Activity home) {
        ListView list = home.findViewById(R.id.profile_community_option_list);
        List<String> rows = new ArrayList<>();
        // Items are read from the adapter, not from the laid-out rows, so rows scrolled off screen
        // are included. Only String items are collected; entries of any other type are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof String) {
                rows.add((String) list.getItemAtPosition(i));
            }
        }
        return rows;
    }

    /** Taps the drawer row with this text, as a finger on the open list would. */
    public static void tapRow(Activity home, String text) {
        ListView list = home.findViewById(R.id.profile_community_option_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                // setSelection scrolls the list so row i gets a laid-out view before it is
                // fetched.
                list.setSelection(i);
                frames(home);
                // ListView keeps views only for visible rows, so the child index is the position
                // minus the first visible position. Example: position 9 with the first visible at
                // 4 gives child 5.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                assertTrue(text + " is shown", row != null && row.isShown() && row.getHeight() > 0);
                // A row the adapter reports as disabled would not take a real tap, so it fails
                // here instead of being clicked.
                assertTrue(text + " takes a tap", list.getAdapter().isEnabled(i));
                // performItemClick passes the row view, position and id to the list's item click
                // listener, as a touch would.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                frames(home);
                return;
            }
        }
        // Reached only when no item equals the text; the message lists the rows that were there.
        throw new AssertionError("no drawer row " + text + " in " + drawerRows(home));
    }
}
