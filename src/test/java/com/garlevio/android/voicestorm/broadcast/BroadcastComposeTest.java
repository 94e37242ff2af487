/*
 * Exercises the broadcast composer opened from Home's create bar under Robolectric. The main test
 * picks the first recipient option, fills in the headline and message, and moves on to the
 * channels step. It then confirms sending and checks that the first broadcast the API returns
 * carries both texts. Finally, the success dialog's button has to start Home. The other two tests
 * use composeFor to choose a recipient option by its label and check the screen that option leads
 * to. dialogWith matches the latest dialog by its text, and find walks the view tree depth-first
 * for the first shown view of a type.
 */
package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTestRule;
import app.net.DsApiRequests;

/** From Home: the manager picks the direct reports, writes a broadcast and sends it; the success is shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastComposeTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void sentBroadcastShowsItsSuccess() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = AppTestRule.launch();
        // The create-bar entry is found by its localized label; waitFor retries until Home has
        // rendered it.
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.create_content_bar_broadcast))));
        BroadcastComposeActivity compose = (BroadcastComposeActivity) AppTestRule.next(home);
        // whom to reach in the organization: the direct reports
        ListView options = waitFor(() -> find(compose.getWindow().getDecorView(), ListView.class));
        // The adapter fills asynchronously; clicking before it has rows would find nothing at
        // position 0.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() > 0);
        // performItemClick takes the row view, its position and its item id, the same three values
        // a real tap hands to the list's listener.
        options.performItemClick(options.getChildAt(0), 0, options.getAdapter().getItemId(0));

        EditText headline = waitFor(() -> compose.findViewById(R.id.headline));
        headline.setText("Team lunch on Friday");
        ((EditText) compose.findViewById(R.id.message)).setText("Pizza at noon");
        show(compose);
        // The Next action lives in the toolbar, so the text search is scoped to it instead of the
        // whole window.
        tap(waitFor(() -> withText(compose.getToolbar(), compose.getString(R.string.broadcast_compose_next))));
        // The channels view only exists on the second step, so its appearance proves Next was
        // accepted.
        waitFor(() -> compose.findViewById(R.id.broadcast_channels));
        AppTestRule.frames(compose);
        show(compose);
        tap(waitFor(() -> withText(compose.getToolbar(), compose.getString(R.string.broadcast_compose_dialog_btn_send_now))));
        // The send confirmation is recognized by its title text, and button1 is its positive
        // button.
        waitFor(() -> dialogWith(compose.getString(R.string.broadcast_compose_dialog_send_title))).findViewById(android.R.id.button1).performClick();

        Dialog success = waitFor(() -> dialogWith(compose.getString(R.string.broadcast_compose_send_success)));
        // The first page of 15 is read, and index 0 is taken as the broadcast just sent.
        DsApiBroadcastInfo sent = DsApiRequests.getBroadcasts(0, 15).result.broadcasts.get(0);
        assertEquals("Team lunch on Friday", sent.headline);
        assertEquals("Pizza at noon", sent.customMessage);
        success.findViewById(android.R.id.button1).performClick();
        // getNextStartedActivity stays null until something is started, so waitFor polls until the
        // success button has launched an activity, which must be Home.
        assertEquals(HomeActivity.class.getName(), waitFor(() -> shadowOf(compose).getNextStartedActivity()).getComponent().getClassName());
    }

    /** Groups and members, then "Select all": the broadcast goes to every member and its form opens. */
    @Test
    public void selectAllOpensTheFormForEveryMember() throws Exception {
        BroadcastComposeActivity compose = composeFor(R.string.broadcast_select_groups_members);
        tap(waitFor(() -> withText(compose.getWindow().getDecorView(), compose.getString(R.string.contacts_select_all))));
        waitFor(() -> compose.findViewById(R.id.headline));
        show(compose);
    }

    /** The organizational hierarchy's manager search: typing part of a name lists the matching member. */
    @Test
    public void managerSearchListsTheMatch() throws Exception {
        BroadcastComposeActivity compose = composeFor(R.string.broadcast_select_organizational_hierarchy);
        EditText search = waitFor(() -> compose.findViewById(R.id.search_reporting_manager));
        search.setText("ortiz");
        // Only part of the name is typed, so a pass means the search matched on a fragment and
        // listed the full name.
        waitFor(() -> withText(compose.findViewById(R.id.select_searched_reporting_managers), "Sam Ortiz"));
        show(compose);
    }

    /** Morgan's broadcast composer, opened from Home, with the recipients option of the given text chosen. */
    private BroadcastComposeActivity composeFor(int option) throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = AppTestRule.launch();
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.create_content_bar_broadcast))));
        BroadcastComposeActivity compose = (BroadcastComposeActivity) AppTestRule.next(home);
        ListView options = waitFor(() -> find(compose.getWindow().getDecorView(), ListView.class));
        // The option is matched by the same localized text the caller passes as a string resource
        // id.
        View row = waitFor(() -> withText(options, compose.getString(option)));
        int position = options.getPositionForView(row);
        // getChildAt(position) treats the child index as the adapter position, which holds while
        // the list is scrolled to its top.
        options.performItemClick(options.getChildAt(position), position, options.getAdapter().getItemId(position));
        return compose;
    }

    /** The dialog on screen when it shows the text. */
    private static Dialog dialogWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog only counts when it is showing and its window contains the text; otherwise null
        // is returned so waitFor keeps polling.
        return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    /**
     * Returns the first shown view of the type in depth-first order; a matching parent wins over
     * its children, and null comes back when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf view that is not a match ends
        // with no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
