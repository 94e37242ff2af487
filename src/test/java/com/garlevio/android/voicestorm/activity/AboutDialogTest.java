package com.garlevio.android.voicestorm.activity;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import app.util.Utilities;

import java.util.concurrent.Executors;

/** The About dialog shows the about text the community serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutDialogTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void showsTheCommunityAboutText() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        String served = Executors.newSingleThreadExecutor().submit(() -> DsApiRequests.getAbout().result.aboutPageText).get();
        String expected = Utilities.fromHtmlToText(served).trim();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AboutDialogFragment about = new AboutDialogFragment();
        about.show(screen.getSupportFragmentManager(), AboutDialogFragment.fragmentTag);
        View dialog = waitFor(() -> about.getDialog() != null ? about.getDialog().getWindow().getDecorView() : null);
        waitFor(() -> texts(dialog).contains(expected));
        System.out.println("About dialog: " + texts(dialog));
        assertFalse(expected.isEmpty());
    }
}
