/*
 * Opens the member's own profile from the drawer header and checks its texts, avatar and award
 * badge size. openHome launches Home and dismisses the first-start tips when they were started.
 * tapDrawerRow opens the drawer and taps the header or a row by text, scrolling once to the end if
 * needed. openOwnProfile chains the two and returns the profile screen, and the other profile
 * tests use it as their entry point.
 */
package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import apptest.AppTestRule;

/** The drawer's header opens the member's profile: avatar, name, title, leaderboard rank and awards, the badge at badge size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** Home from the launcher once its feed shows, with the first-start tips tapped away when they come. */
    public static Activity openHome() throws Exception {
        Activity home = AppTestRule.launch();
        waitForText(home, "Company News");
        frames(home);
        // peekNextStartedActivity looks at the next started intent without taking it; the tips
        // screen is taken with next only when it is the one queued.
        Intent started = shadowOf(home).peekNextStartedActivity();
        if (started != null && started.getComponent().getClassName().endsWith(".OverlayTipsActivity")) {
            Activity tips = AppTestRule.next(home);
            ((ViewGroup) tips.findViewById(R.id.container)).getChildAt(0).performClick();
        }
        return home;
    }

    /** Opens the drawer with the toolbar's menu button and taps the row showing the text (the header for null). */
    public static void tapDrawerRow(Activity home, String text) {
        ArrayList<View> menu = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(menu, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        frames(home);
        ListView drawer = home.findViewById(R.id.profile_community_option_list);
        // With null the header at adapter position 0 is clicked, using child 0 as its view.
        if (text == null) {
            drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0));
            return;
        }
        // Two passes: the first searches the rows bound now, the second searches again after a
        // scroll to the end; a row in neither pass fails.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < drawer.getChildCount(); i++) {
                if (texts(drawer.getChildAt(i)).contains(text)) {
                    // Children cover only bound rows, so the adapter position adds the first
                    // visible one: first visible 3 and child 2 give position 5.
                    int position = drawer.getFirstVisiblePosition() + i;
                    // The row's adapter position must be enabled, so a header or divider row with
                    // the text fails here.
                    assertTrue(text + " takes a tap", drawer.getAdapter().isEnabled(position));
                    drawer.performItemClick(drawer.getChildAt(i), position, drawer.getItemIdAtPosition(position));
                    return;
                }
            }
            // a finger scrolls the drawer to its end
            drawer.setSelection(drawer.getCount() - 1);
            frames(home);
        }
        throw new AssertionError(text + " not in the drawer");
    }

    /** Home from the launcher, then the drawer's header: the member's own profile. */
    public static Activity openOwnProfile() throws Exception {
        // Home must be open, with tips dismissed, before the drawer's header can be tapped.
        Activity home = openHome();
        tapDrawerRow(home, null);
        Activity profile = AppTestRule.next(home);
        frames(profile);
        return profile;
    }

    @Test
    public void drawerHeaderOpensTheProfile() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity profile = openOwnProfile();
        waitForText(profile, "Engineer");
        waitForText(profile, "Alex Kim");
        waitForText(profile, "#1");
        waitForText(profile, "Top Sharers");
        waitForText(profile, "First share");
        frames(profile);
        show(profile);

        ImageView avatar = profile.findViewById(R.id.avatar_image);
        // The avatar must be shown and laid out with a non-zero size.
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getHeight() > 0);
        assertNotNull(avatar.getDrawable());
        View badge = profile.findViewById(R.id.item_award_badge_icon);
        // The badge may be at most 64dp tall: at this xhdpi setup density is 2, so the limit is
        // 128 pixels.
        assertFalse(badge.getHeight() > badge.getResources().getDisplayMetrics().density * 64);
    }
}
