/*
 * Opens the member's own profile and waits for the First share award to show. It then clicks the
 * award and checks that the detail screen shows the award's title, its description and an
 * awarded-on line.
 */
package com.garlevio.android.voicestorm.award;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;
import android.view.View;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/** An award on the member's profile opens its detail: title, description and when it was awarded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberAwardDetailTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void awardOnTheProfileOpensItsDetail() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity profile = ProfileTest.openOwnProfile();
        waitForText(profile, "First share");

        View award = profile.findViewById(R.id.item_award_badge_icon);
        // The badge icon itself may have no click listener. The loop climbs its parents until it
        // reaches the first view that has one, and that view is clicked.
        while (!award.hasOnClickListeners()) {
            award = (View) award.getParent();
        }
        award.performClick();
        Activity detail = AppTestRule.next(profile);
        waitForText(detail, "First share");
        waitForText(detail, "Shared a post for the first time");
        waitForText(detail, "Awarded on");
        show(detail);
    }
}
