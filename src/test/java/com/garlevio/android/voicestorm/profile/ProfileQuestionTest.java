/*
 * Answers a free-text profile question in the edit form and checks the stored answer. row finds a
 * bound form row by its text and is also used by the other profile tests. The test opens the form,
 * taps the question row's edit button, types into the question page, saves, waits for the page to
 * close, then checks both the form and the stored questions.
 */
package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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

/** A profile question answered in the profile edit form is stored as the member's answer and shown in the form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileQuestionTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The form's row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only rows bound as children are scanned, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestRule.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The message lists every text in the list, showing what was on screen instead.
        throw new AssertionError(text + " not in " + AppTestRule.texts(list));
    }

    @Test
    public void freeTextAnswerIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity edit = ProfileEditTest.openProfileEdit();
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        waitForText(edit, "What are you working on?");
        row(list, "What are you working on?").findViewById(R.id.edit).performClick();
        frames(edit);
        // The question page has opened once its view is present.
        waitFor(() -> edit.findViewById(R.id.profile_question));
        EditText answer = edit.findViewById(R.id.edit_text);
        answer.setText("The new intranet");
        frames(edit);
        show(edit);
        // saveButton returns the last shown view whose text or content description contains
        // "Save".
        ProfileEditTest.saveButton(edit).performClick();

        // The question view going away marks the return to the form.
        waitFor(() -> edit.findViewById(R.id.profile_question) == null);
        waitForText(edit, "The new intranet");
        // The whole result is turned into text, so the answer only has to appear somewhere in it.
        assertTrue(String.valueOf(DsApiRequests.getUserProfileQuestions(102L).result).contains("The new intranet"));
    }
}
