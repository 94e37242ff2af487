/*
 * Checks on a Robolectric 360x640dp xhdpi screen with native graphics that a Spanish post opened
 * through the test rule switches to English. The test finds the see-translation control by its
 * string resource and clicks it, then waits for the English title and body and for the
 * translation_original text.
 */
package com.garlevio.android.voicestorm.viewpost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A post opened from home shows its title and body, and its translation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostTranslationTest {
    @Rule
    public AppTestRule app = new AppTestRule();


    @Test
    public void seeTranslationShowsTheTranslatedText() throws Exception {
        Activity screen = app.open("Nuevo horario de la cafetería");
        waitForText(screen, "Nuevo horario de la cafetería");
        // The control is found by the app's translation_see string, not a literal, and the search
        // starts at the decor view so it covers the whole window.
        View see = waitFor(() -> withText(screen.getWindow().getDecorView(), screen.getString(R.string.translation_see)));
        see.performClick();
        waitForText(screen, "New cafeteria hours");
        // The body is matched by containment, so other text around the translated sentence still
        // passes.
        assertTrue(waitFor(() -> AppTestRule.body(screen).contains("The cafeteria opens at seven from Monday.")));
        // Waiting for the translation_original string checks that the screen reached its
        // translated state, beyond only showing new text.
        waitForText(screen, screen.getString(R.string.translation_original));
        show(screen);
    }
}
