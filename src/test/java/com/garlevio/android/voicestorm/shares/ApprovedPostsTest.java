/*
 * Checks that the drawer's "Approved posts" entry opens a list of the signed-in member's approved
 * posts, and that tapping a title there opens that post's full screen. The test signs in first,
 * then reaches the list through the `HomeDrawerTest` helpers and follows each new activity with
 * `next`. The private `find` helper then locates the title's view in the list screen's view tree
 * so it can be clicked.
 */
package com.garlevio.android.voicestorm.shares;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.garlevio.android.voicestorm.activity.FragmentHostActivity;
import com.garlevio.android.voicestorm.activity.HomeDrawerTest;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The drawer's "Approved posts" lists the member's approved posts; a title opens its post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovedPostsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void approvedPostsListTheMembersPosts() throws Exception {
        // The list belongs to whoever is signed in, so sign-in has to come before home is opened.
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = HomeDrawerTest.openHome();
        HomeDrawerTest.openDrawer(home);
        HomeDrawerTest.tapRow(home, "Approved posts");
        Activity screen = next(home);
        assertEquals(FragmentHostActivity.class, screen.getClass());
        // Both titles are awaited before `show`, so the snapshot has the list filled and not still
        // loading.
        waitForText(screen, "Approved posts");
        waitForText(screen, "Quarterly results are in");
        waitForText(screen, "Release 4.2 brings offline mode");
        show(screen);

        // The title was already awaited above, so `find` should not return null here; if it did,
        // the click would throw.
        View title = find(screen.getWindow().getDecorView(), "Quarterly results are in");
        title.performClick();
        Activity post = next(screen);
        assertEquals(ViewPostFullActivity.class, post.getClass());
        waitForText(post, "Quarterly results are in");
        // a post the member may share shows Share on its screen
        assertEquals(View.VISIBLE, post.findViewById(com.garlevio.enterprise.iamvz.R.id.discussion_view_share_check_box_container).getVisibility());
    }

    /**
     * Depth-first, pre-order search: a view is tested before its children, and children in index
     * order, so the first matching `TextView` in layout order wins. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        // `contentEquals` compares characters, so a spanned text matches as well as a plain
        // `String`.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
