package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A member's profile, opened with the extras ActivityNavigator.openProfile gives, shows their name, title, leaderboard rank and awards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void profileShowsNameTitleRankAndAwards() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        // As ActivityNavigator.openProfile starts it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("com.garlevio.android.voicestorm.UserId", 102L);
        Activity screen = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        waitForText(screen, "Engineer");
        waitForText(screen, "Alex Kim");
        waitForText(screen, "#1");
        waitForText(screen, "Top Sharers");
        waitForText(screen, "First share");
        show(screen);
    }
}
