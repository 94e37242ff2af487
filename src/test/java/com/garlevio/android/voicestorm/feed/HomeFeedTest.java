package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** Job 17: signed in, the home screen the launcher starts shows the posts of the member's default category. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void homeShowsThePostsOfTheDefaultCategory() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = AppTestRule.launch();
        waitForText(screen, "Company News");
        waitForText(screen, "Quarterly results are in");
        waitForText(screen, "Welcome our new team in Lisbon");
        show(screen);
    }
}
