/*
 * Checks tapping a document attachment on a feed card. In both tests the card is found through
 * HomeFeedTest.card and the attachment's name through FeedListHeaderTest.text, and the name's
 * parent is tapped. When no local copy exists, the file's URL must be handed to the
 * DownloadManager. When a file with that name is already in the public Downloads folder, the app
 * must instead start a view intent with a content URI and the PDF type.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import apptest.AppTestRule;

/** Tapping a card's document asks the stand-in for its file and hands that to the download manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentDownloadTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void tappingADocumentDownloadsItsFile() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View card = HomeFeedTest.card(home, "Updated travel policy");
        ((View) FeedListHeaderTest.text(card, "Travel-policy-2027.pdf").getParent()).performClick();

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Waits for exactly one queued request; one tap must not queue two downloads.
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = null;
        // Request ids are not known ahead, so ids are tried from 0 upward until the shadow returns
        // one; a single request is queued, so one id exists.
        for (long id = 0; request == null; id++) {
            request = shadowOf(downloads).getRequest(id);
        }
        // DownloadManager.Request has no public getter for its URI, so the mUri field is read by
        // reflection.
        assertEquals(Uri.parse("https://files.client-site.example/policies/travel-policy-2027.pdf"), ReflectionHelpers.getField(request, "mUri"));
    }

    @Test
    public void tappingADownloadedDocumentOpensItThroughTheFileProvider() throws Exception {
        // as on a device, the public folders lie inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The file is made before sign-in and launch, so the feed already finds it when the card
        // is tapped; its name matches the attachment shown on the card.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "Travel-policy-2027.pdf").createNewFile();
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View card = HomeFeedTest.card(home, "Updated travel policy");
        ((View) FeedListHeaderTest.text(card, "Travel-policy-2027.pdf").getParent()).performClick();

        // a file: URI in a view intent is refused from Android 7 on; the viewer gets a content: URI
        Intent view = waitFor(() -> shadowOf(home).getNextStartedActivity());
        // A view intent opens the existing file instead of queuing a new download.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The type follows the file's .pdf ending.
        assertEquals("application/pdf", view.getType());
    }
}
