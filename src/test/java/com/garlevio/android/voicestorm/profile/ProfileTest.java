package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

/** Job 65: the drawer's header opens the member's profile: avatar, name, title, leaderboard rank and awards, the badge at badge size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** Home from the launcher, its drawer opened with the toolbar's menu button, then its header tapped. */
    static Activity openOwnProfile() throws Exception {
        Activity home = AppTestRule.launch();
        ArrayList<View> menu = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(menu, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        frames(home);
        ListView drawer = home.findViewById(R.id.profile_community_option_list);
        drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0));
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
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getHeight() > 0);
        assertNotNull(avatar.getDrawable());
        View badge = profile.findViewById(R.id.item_award_badge_icon);
        assertFalse(badge.getHeight() > badge.getResources().getDisplayMetrics().density * 64);
    }
}
