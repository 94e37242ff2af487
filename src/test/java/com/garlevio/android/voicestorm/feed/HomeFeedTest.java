package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent home = waitFor(() -> shadowOf(main).getNextStartedActivity());
        Activity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitForText(screen, "Company News");
        waitForText(screen, "Quarterly results are in");
        waitForText(screen, "Welcome our new team in Lisbon");
        show(screen);
    }
}
