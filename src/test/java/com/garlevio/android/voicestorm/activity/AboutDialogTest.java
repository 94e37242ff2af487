/*
 * Checks that the drawer's About row shows the same about text the signed-in community returns
 * from the API. The test fetches that text itself and turns its HTML into trimmed plain text. It
 * then opens home, the drawer and the row, and waits for the dialog fragment and its window to
 * show that text.
 */
package com.garlevio.android.voicestorm.activity;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import app.util.Utilities;

import java.util.concurrent.Executors;

/** The drawer's About row shows the about text the community serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutDialogTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void showsTheCommunityAboutText() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        // The request runs on a separate single-thread executor and the test blocks on its result,
        // so the call is not made on the test's own thread.
        String served = Executors.newSingleThreadExecutor().submit(() -> DsApiRequests.getAbout().result.aboutPageText).get();
        String expected = Utilities.fromHtmlToText(served).trim();
        Activity home = HomeDrawerTest.openHome();
        HomeDrawerTest.openDrawer(home);
        HomeDrawerTest.tapRow(home, "About");
        // The dialog fragment is looked up with its class name as the tag. The two waits poll
        // until the fragment exists and then until its dialog has a window.
        DialogFragment about = waitFor(() -> (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(AboutDialogFragment.class.getName()));
        View dialog = waitFor(() -> about.getDialog() != null ? about.getDialog().getWindow().getDecorView() : null);
        waitFor(() -> texts(dialog).contains(expected));
        AppTestRule.show(dialog, "AboutDialog");
        assertFalse(expected.isEmpty());
    }
}
