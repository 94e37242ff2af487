/*
 * Opens the custom page behind Home's "Welcome guide" quick link and waits for texts from its
 * cards, its question form and its top posts. It then types into the page's text field, presses
 * Send, and expects the page script's reply together with a comment count of one.
 */
package com.garlevio.android.voicestorm.custompage;

import static apptest.AppTestRule.find;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** Home's quick link opens its custom page, with its cards, top posts and script form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomPageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void quickLinkOpensItsPageWhoseScriptRuns() throws Exception {
        Activity screen = app.openLink("Welcome guide");
        waitForText(screen, "Your first week checklist");
        waitForText(screen, "How was your first week?");
        waitForText(screen, "Quarterly results are in");

        View root = screen.getWindow().getDecorView();
        // The form's text field is looked up by type alone, with no text to match.
        find(root, EditText.class, null).setText("Great buddy program");
        find(root, Button.class, "Send").performClick();
        // The script's reply arrives asynchronously, so it is awaited before the comment count is
        // read below.
        waitForText(screen, "Thanks for your feedback, Alex.");
        show(screen);
        // The count is read straight from the view tree after the reply, so it reflects the
        // comment just sent.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("1 comment so far."));
    }
}
