/*
 * Drives the profile edit form on a fixed 360x640dp screen: the signed-in member opens the form,
 * taps the edit control on the Region row, checks South in the list that replaces it, and saves.
 * The test then polls the targets API for member 102 until the answer mentions South.
 */
package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** An interest target picked in the profile edit form is stored as the member's target. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TargetEditTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void pickedTargetIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity edit = ProfileEditTest.openProfileEdit();
        waitForText(edit, "Region");
        ProfileQuestionTest.row(edit.findViewById(R.id.recycler_view), "Region").findViewById(R.id.edit).performClick();
        frames(edit);
        waitForText(edit, "South");
        // The list is looked up again after the click because the target list sits under the same
        // id as the form's own list.
        RecyclerView targets = edit.findViewById(R.id.recycler_view);
        ProfileQuestionTest.row(targets, "South").findViewById(R.id.checkbox).performClick();
        show(edit);
        ProfileEditTest.saveButton(edit).performClick();

        // String.valueOf turns a null result into the text "null", so the wait keeps polling
        // instead of throwing until South shows up.
        waitFor(() -> String.valueOf(DsApiRequests.getTargets(102L).result).contains("South"));
    }
}
