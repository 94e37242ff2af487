package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** In a community with overlay tips, home shows them over the feed the first time; a tap closes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverlayTipsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void homeShowsTheTipsOnceAndATapClosesThem() throws Exception {
        // the community turns the tips on (the stand-in's seed has them on: enableMobileOverlayTips)
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        Activity tips = AppTestRule.next(home);
        waitForText(tips, tips.getString(com.garlevio.enterprise.iamvz.R.string.overlay_tip_choose_feed));
        show(tips);
        ((androidx.fragment.app.FragmentActivity) tips).getSupportFragmentManager()
                .findFragmentByTag(OverlayTipsFragment.FRAGMENT_TAG).getView().performClick();
        assertTrue(tips.isFinishing());
    }
}
