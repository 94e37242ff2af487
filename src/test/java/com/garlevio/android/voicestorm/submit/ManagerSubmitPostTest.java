/*
 * Walks a manager through posting and then broadcasting that post. From home it opens the submit
 * screen, fills in the title and body, and moves to the preview. There it picks the broadcast
 * option and submits through the toolbar action and a confirmation dialog. It then checks the
 * stored post through the API. On the broadcast compose screen it picks the first option, sets a
 * headline and sees the post attached. It sends the broadcast and checks that the newest broadcast
 * carries that headline and the stored post's id. Every API read goes through the single-thread
 * `NET` executor and blocks on its result, so requests stay off the main thread.
 */
package com.garlevio.android.voicestorm.submit;

import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** From Home: a manager writes a post, checks it in the preview, chooses to broadcast it and posts it; the broadcast screen opens with the post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManagerSubmitPostTest {
    /** The app's requests may not run on the main thread. */
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();
    @Rule public AppTestRule app = new AppTestRule();

    @Test
    public void managerPostsThenBroadcasts() throws Exception {
        // The manager account is what makes the preview offer the broadcast option.
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = AppTestRule.launch();
        // The post entry is found by its string resource text, so the test follows the app's own
        // wording.
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.create_content_bar_post))));
        SubmitPostActivity submit = (SubmitPostActivity) AppTestRule.next(home);
        // The form is awaited before typing, since `next` may return the screen before its views
        // are inflated.
        EditText title = waitFor(() -> submit.findViewById(R.id.title_edit));
        title.setText("Spring town hall");
        ((EditText) submit.findViewById(R.id.body_edit)).setText("All hands on 3 April.");
        show(submit.getWindow().getDecorView(), "ManagerSubmitForm");
        action(submit, R.id.menu_submit_next);
        // the preview: the post as it will read, and the choice to broadcast it
        waitFor(() -> withText(submit.getWindow().getDecorView(), "All hands on 3 April."));
        View broadcast = waitFor(() -> withText(submit.getWindow().getDecorView(), submit.getString(R.string.submit_broadcast_option)));
        tap(broadcast);
        show(submit);
        action(submit, R.id.menu_manager_submit_post);
        okInDialog();
        // `stored` returns null until a post with this title appears in category 11, so this waits
        // for the submit to reach the server.
        DsApiPost stored = waitFor(() -> stored(11L, "Spring town hall"));
        // The stored description is HTML; `fromHtml` strips the markup and `trim` drops the
        // whitespace the conversion leaves at the ends.
        assertEquals("All hands on 3 April.", android.text.Html.fromHtml(stored.description).toString().trim());

        // the broadcast screen opens with the post attached, and the broadcast goes out with it
        BroadcastComposeActivity compose = (BroadcastComposeActivity) AppTestRule.next(submit);
        // The options list fills asynchronously, so the test waits for an adapter with at least
        // one row before clicking row 0; `getChildAt(0)` is row 0 only while the list is
        // unscrolled.
        ListView options = waitFor(() -> compose.findViewById(R.id.selection_options));
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() > 0);
        options.performItemClick(options.getChildAt(0), 0, options.getAdapter().getItemId(0));
        ((EditText) waitFor(() -> compose.findViewById(R.id.headline))).setText("Town hall");
        // Seeing the post's title and body here shows the post came along to the compose screen.
        waitFor(() -> withText(compose.getWindow().getDecorView(), "Spring town hall"));
        waitFor(() -> withText(compose.getWindow().getDecorView(), "All hands on 3 April."));
        show(compose);
        // "Next" and "Send now" are looked up inside the toolbar only, so text elsewhere on screen
        // cannot match.
        tap(waitFor(() -> withText(compose.getToolbar(), compose.getString(R.string.broadcast_compose_next))));
        tap(waitFor(() -> withText(compose.getToolbar(), compose.getString(R.string.broadcast_compose_dialog_btn_send_now))));
        okInDialog();
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), compose.getString(R.string.broadcast_compose_send_success)));
        // `get()` blocks until the request finishes; the assertions expect the just-sent broadcast
        // to be first on the first page of 15.
        DsApiBroadcastInfo sent = NET.submit(() -> DsApiRequests.getBroadcasts(0, 15).result.broadcasts.get(0)).get();
        assertEquals("Town hall", sent.headline);
        // The broadcast must point at the very post that was stored.
        assertEquals(stored.postId, sent.posts.get(0).postId);
    }

    /** The toolbar action the screen offers (its action view, which the user taps), once it is enabled. */
    private static void action(SubmitPostActivity activity, int id) throws InterruptedException {
        // `&&` short-circuits, so `performClick` runs only on a present, visible and enabled item.
        // Its result, whether a click listener ran, ends the wait; otherwise the wait goes on.
        waitFor(() -> {
            MenuItem item = activity.getToolbar().getMenu().findItem(id);
            return item != null && item.isVisible() && item.isEnabled() && item.getActionView().performClick();
        });
    }

    /** Presses the positive button of the dialog on screen. */
    private static void okInDialog() throws InterruptedException {
        // The latest dialog may be null or an earlier one already dismissed, so only one still
        // showing is accepted.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        // `android.R.id.button1` is the positive button in the platform's alert dialog layout.
        dialog.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Runs the category's post-stream request on `NET`, blocks for it, and returns the first post
     * with this exact title, or null.
     */
    private static DsApiPost stored(long categoryId, String title) {
        try {
            return NET.submit(() -> DsApiRequests.getPostStream(categoryId, 0, null, null, null, null)
                    .result.posts.stream().filter(p -> title.equals(p.title)).findFirst().orElse(null)).get();
        } catch (Exception e) {
            // Checked failures from `get()` are rethrown unchecked so `stored` can be used inside
            // a `waitFor` lambda.
            throw new IllegalStateException(e);
        }
    }
}
