/*
 * Ticks a division in the profile edit form and checks that it is stored. The divisions community
 * setting is turned on first, then the form is opened, its Divisions row's edit button tapped, the
 * "Munich Office" entry clicked and the form saved. The stored user's divisions are polled until
 * their text contains the name, and the form must show it again.
 */
package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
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

import java.util.ArrayList;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** In a community with divisions, the division ticked in the profile edit form is stored on the member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DivisionsEditTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void tickedDivisionIsStored() throws Exception {
        // Set on the test server before sign-in and before any screen opens, so the form built
        // later sees divisions enabled.
        app.server.setCommunitySetting("enableDivisions", true);
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity edit = ProfileEditTest.openProfileEdit();
        waitForText(edit, "Divisions");
        // row throws an AssertionError listing the list's texts when no bound row shows
        // "Divisions".
        ProfileQuestionTest.row(edit.findViewById(R.id.recycler_view), "Divisions").findViewById(R.id.edit).performClick();
        frames(edit);
        waitForText(edit, "Munich Office");
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the string, ignoring case; the first view
        // found is clicked.
        edit.getWindow().getDecorView().findViewsWithText(found, "Munich Office", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        frames(edit);
        show(edit);
        ProfileEditTest.saveButton(edit).performClick();

        // String.valueOf turns the divisions into text, so the check is a substring test; a null
        // field reads "null" and never matches.
        waitFor(() -> String.valueOf(DsApiRequests.getUser(102L).result.divisions).contains("Munich Office"));
        waitForText(edit, "Munich Office");
    }
}
