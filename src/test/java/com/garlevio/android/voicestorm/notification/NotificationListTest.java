/*
 * Checks Home's notification badge, the notification list it opens, acknowledgement and the
 * opening of a newsletter from its row. The badge is found by content description and must read 4
 * before it is clicked. The list screen must be a FragmentHostActivity showing two given
 * notifications. One is acknowledged and its confirmation text checked, and the list is scrolled
 * to its last item so the newsletter's row can be bound and tapped. findByDescription and
 * findByText are recursive depth-first searches over the view tree that return the first match or
 * null.
 */
package com.garlevio.android.voicestorm.notification;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.FragmentHostActivity;
import com.garlevio.android.voicestorm.activity.HomeDrawerTest;
import com.garlevio.enterprise.iamvz.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/**
 * Home's badge counts the unread notifications and opens their list; acknowledging one
 * records the read confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationListTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void badgeOpensTheNotificationsAndOneIsAcknowledged() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = HomeDrawerTest.openHome();
        // The four broadcasts alex received are unread.
        TextView badge = waitFor(() -> {
            View found = findByDescription(home.getWindow().getDecorView(), "Notifications");
            return found instanceof TextView && "4".contentEquals(((TextView) found).getText()) ? (TextView) found : null;
        });
        show(home);
        badge.performClick();
        Activity screen = next(home);
        // The badge must lead to a FragmentHostActivity, not another screen class.
        assertEquals(FragmentHostActivity.class, screen.getClass());
        waitForText(screen, "Office move on Friday");
        waitForText(screen, "Network outage tonight");
        show(screen);

        // The first shown TextView reading exactly "Acknowledge" in tree order is the one clicked.
        findByText(screen.getWindow().getDecorView(), "Acknowledge").performClick();
        waitForText(screen, "You acknowledged this on");
        show(screen);

        // The newsletter's notification opens the newsletter.
        RecyclerView list = screen.findViewById(R.id.shared_post_recycler);
        // getItemCount() - 1 is the last adapter position; with 6 items the list scrolls to
        // position 5, so the last row gets bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(screen, "December at Client Site");
        // a tap on the row
        View row = findByText(screen.getWindow().getDecorView(), "December newsletter");
        // The matched text view need not take clicks itself; the climb goes up to the first
        // ancestor with a click listener, the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity newsletter = next(screen);
        waitForText(newsletter, "Newsletter");
        waitForText(newsletter, "December at Client Site");
        show(newsletter);
    }

    /**
     * A null content description is compared as an empty string, so contentEquals never gets null;
     * unlike findByText there is no isShown check, so a hidden view can match.
     */
    private static View findByDescription(View view, String description) {
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        // A match must be a shown TextView whose text equals the string character by character;
        // contentEquals also works for spanned text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
