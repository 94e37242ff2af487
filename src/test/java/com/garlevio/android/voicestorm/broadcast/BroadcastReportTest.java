package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.widget.Toolbar;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;

/**
 * From Home: the manager's drawer lists the sent broadcasts; one opens its report, which counts the
 * recipients and what they did; the counts open the recipient stats, a tab for each thing they can do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastReportTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void reportAndStatsCountTheRecipients() throws Exception {
        // One of the two recipients of broadcast 601 acknowledges it and shares its post.
        app.signIn("alex.kim@client-site.example", "Member#2026");
        DsApiRequests.confirmBroadcastRead(601L, null);
        DsApiRequests.sharePost("5012", null, null, null, null, null, null, null, null, List.of(711L), null, null);
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        HelperActivity home = (HelperActivity) AppTestRule.launch();
        // the feed is there (which post shows first depends on Alex's share above and on image loads)
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.feed_list)).getChildCount() > 0);
        Toolbar toolbar = home.getToolbar();
        // the menu icon opens the drawer (again, should a tap come before the screen is ready)
        View item = waitFor(() -> {
            View found = withText(home.getWindow().getDecorView(), home.getString(R.string.profile_community_drawer_item_broadcasts));
            if (found == null && navigationButton(toolbar) != null) {
                navigationButton(toolbar).performClick();
                AppTestRule.frames(home);
            }
            return found;
        });
        ListView drawer = (ListView) ancestor(item, ListView.class);
        int position = drawer.getPositionForView(item);
        drawer.performItemClick(drawer.getChildAt(position - drawer.getFirstVisiblePosition()), position, drawer.getItemIdAtPosition(position));

        Activity list = AppTestRule.next(home);
        View row = waitFor(() -> withText(list.getWindow().getDecorView(), "Office move on Friday"));
        show(list);
        tap(row);
        Activity report = AppTestRule.next(list);
        waitForText(report, "50% viewed");
        waitForText(report, "50% acknowledged");
        waitForText(report, "Broadcast report");
        show(report);
        tap(waitFor(() -> withText(report.getWindow().getDecorView(), "2 recipients")));

        Activity stats = AppTestRule.next(report);
        waitForText(stats, "Acknowledged");
        tap(withText(stats.getWindow().getDecorView(), "Viewed"));
        AppTestRule.frames(stats);
        waitForText(stats, "50% (1 recipient) viewed");
        show(stats);
        tap(withText(stats.getWindow().getDecorView(), "Shared post"));
        AppTestRule.frames(stats);
        waitForText(stats, "50% (1 recipient) shared the post");
        show(stats);
    }

    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && child.isShown()) {
                return (ImageButton) child;
            }
        }
        return null;
    }

    private static View ancestor(View view, Class<?> type) {
        while (view != null && !type.isInstance(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
