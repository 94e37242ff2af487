/*
 * Opens a picture post by its title through the test rule and waits until its image is shown in
 * the media container. It checks through the API that the opening counted one view. Tapping the
 * picture must then open a full-screen activity that carries the image's URL as an extra.
 */
package com.garlevio.android.voicestorm.viewpost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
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

import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** The picture of a post opened from home shows full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostPictureTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void pictureOpensFullScreen() throws Exception {
        Activity screen = app.open("Our new Berlin office opens its doors");
        // The image must be both found inside the media container and shown; the supplier yields
        // null until both hold.
        View picture = waitFor(() -> {
            View image = screen.findViewById(R.id.post_media_container).findViewById(R.id.view_media_image);
            return image != null && image.isShown() ? image : null;
        });
        show(screen);
        // opening the post counted the member's view (the seed counts none)
        waitFor(() -> DsApiRequests.getPostsByIds(List.of("5007"), 0, null).result.posts.get(0).statistics.viewedCount == 1);
        // The picture tapped is the one awaited above, so the click lands on a visible image.
        picture.performClick();
        Activity zoom = AppTestRule.next(screen);
        // The full-screen screen receives the image's address as a string extra, which must be the
        // server's `/logo.png`.
        assertEquals(app.server.url() + "/logo.png", zoom.getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUrl"));
    }
}
