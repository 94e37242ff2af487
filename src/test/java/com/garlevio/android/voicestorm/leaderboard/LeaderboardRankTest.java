package com.garlevio.android.voicestorm.leaderboard;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import apptest.AppTestRule;
import app.ui.BundleBuilder;

/** The rank screen, opened as the leaderboard list opens it, lists the board's members by points and the viewer's rank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeaderboardRankTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void rankScreenListsTheRankings() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.Leaderboard,
                BundleBuilder.of().putLong("com.garlevio.android.voicestorm.LeaderboardId", 1L)
                        .putLong("com.garlevio.android.voicestorm.UserId", 103L)
                        .putString("com.garlevio.android.voicestorm.UserName", "Sam Ortiz").getBundle(), null);
        Activity screen = Robolectric.buildActivity(LeaderBoardRankActivity.class, intent).setup().get();
        try {
            waitForText(screen, "340 Points");
        } finally {
            show(screen);
        }
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Alex Kim", "Sam Ortiz", "Morgan Lee", "210 Points", "Your rank: 2")));
    }
}
