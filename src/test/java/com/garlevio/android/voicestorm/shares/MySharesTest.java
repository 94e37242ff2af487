/*
 * Covers the drawer's "My shares" screen: one test signs in and waits for two shared post titles,
 * another builds a `ShareOverviewAdapter` directly and checks it is empty before any data.
 * `openFromDrawer` is the shared navigation step, and `ScheduledSharesTest` uses it too. It finds
 * the toolbar's menu button by content description and clicks it. It then climbs from the row's
 * text to the `ListView` row holding it and clicks that row. It returns the activity that opens.
 */
package com.garlevio.android.voicestorm.shares;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The drawer's "My shares" lists the member's shares that went out, per post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MySharesTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void mySharesListsTheMembersShares() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = openFromDrawer(AppTestRule.launch(), "My shares");
        waitForText(screen, "Quarterly results are in");
        waitForText(screen, "Our new sustainability report");
        show(screen);
    }

    /** The list is laid out before the first shares arrive: it then counts no rows. */
    @Test
    public void theListCountsNoRowsBeforeTheSharesArrive() {
        // The adapter gets only the application context and a schedule type, with no screen or
        // request behind it, so its count reflects its state before any shares are loaded.
        ShareOverviewAdapter adapter = new ShareOverviewAdapter(RuntimeEnvironment.getApplication(), ShareScheduleType.SHARED);
        assertEquals(0, adapter.getItemCount());
    }

    /** Home's drawer (its toolbar's "Open menu"), then the row with this title; the screen it opens is built and returned. */
    public static Activity openFromDrawer(Activity home, String row) throws Exception {
        // `withDescription` also requires `isShown`, so a hidden view with the same description is
        // passed over.
        View menu = waitFor(() -> withDescription(home.getWindow().getDecorView(), "Open menu"));
        menu.performClick();
        AppTestRule.frames(home);
        View item = waitFor(() -> {
            View text = DiscussionCommentsTest.find(home.getWindow().getDecorView(), row, true);
            // `performItemClick` needs the row, which is a direct child of the `ListView`, not the
            // text inside it. If the top of the tree is reached with no `ListView`, `text` becomes
            // null, the supplier yields null and the wait goes on.
            while (text != null && !(text.getParent() instanceof ListView)) {
                text = text.getParent() instanceof View ? (View) text.getParent() : null;
            }
            return text;
        });
        ListView list = (ListView) item.getParent();
        // The position comes from the row view itself, so the click is correct even if the list
        // has scrolled.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        return AppTestRule.next(home);
    }

    private static View withDescription(View view, String description) {
        // `String.valueOf` turns a missing description into "null" instead of throwing, so views
        // without one are simply not matched.
        if (description.contentEquals(String.valueOf(view.getContentDescription())) && view.isShown()) {
            return view;
        }
        // The `instanceof` test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withDescription(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
