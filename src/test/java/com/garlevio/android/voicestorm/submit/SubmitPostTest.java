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
import android.widget.TextView;

import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** From Home: a member writes a post around a link, picks a category and two tags in the settings step and submits it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubmitPostTest {
    /** The app's requests may not run on the main thread. */
    private static final ExecutorService NET = Executors.newSingleThreadExecutor();
    @Rule public AppTestRule app = new AppTestRule();

    @Test
    public void memberPostsALink() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        Activity home = AppTestRule.launch();
        AvatarTextView bar = waitFor(() -> home.findViewById(R.id.submit_post_bar));
        tap(bar.getTextFrame());
        SubmitPostActivity submit = (SubmitPostActivity) AppTestRule.next(home);
        EditText title = waitFor(() -> submit.findViewById(R.id.edit_title));
        title.setText("Our design system");
        // pasted: the link moves to the link field and is imported, the words stay as the note
        ((EditText) submit.findViewById(R.id.edit_description)).setText("Worth a read https://design.client-site.example/design-system ");
        AppTestRule.frames(submit);
        show(submit);
        action(submit, R.id.menu_submit_next);
        // the settings step: a category from the community's list
        tap(waitFor(() -> withText(submit.getWindow().getDecorView(), "Categories")));
        tap(waitFor(() -> withText(submit.getWindow().getDecorView(), "Product Updates")));
        show(submit);
        action(submit, R.id.menu_submit_done);
        waitFor(() -> withText(submit.getWindow().getDecorView(), "Product Updates"));
        // and two of the community's three tags
        tap(waitFor(() -> withText(submit.getWindow().getDecorView(), "Tags")));
        tapRow(submit, "Announcements");
        tapRow(submit, "Product");
        action(submit, R.id.menu_submit_done);
        waitFor(() -> withText(submit.getWindow().getDecorView(), "Announcements, Product"));
        show(submit);
        action(submit, R.id.menu_submit_submit);
        okInDialog();
        waitFor(submit::isFinishing);

        DsApiPost stored = stored(12L, "Our design system");
        assertEquals("https://design.client-site.example/design-system", stored.permaLink);
        assertEquals("Worth a read", stored.creatorComments);
        assertEquals(List.of(301L, 303L), stored.tags.stream().map(tag -> tag.id).collect(Collectors.toList()));
    }

    /** Checks the check box on the tag sheet's row of that name. */
    private static void tapRow(SubmitPostActivity submit, String name) throws InterruptedException {
        View row = (View) waitFor(() -> withText(submit.getWindow().getDecorView(), name)).getParent();
        tap(((ViewGroup) row).getChildAt(0));
    }

    /** The toolbar action the screen offers (its action view, which the user taps), once it is enabled. */
    private static void action(SubmitPostActivity activity, int id) throws InterruptedException {
        waitFor(() -> {
            MenuItem item = activity.getToolbar().getMenu().findItem(id);
            return item != null && item.isVisible() && item.isEnabled() && item.getActionView().performClick();
        });
    }

    /** Presses the positive button of the dialog on screen. */
    private static void okInDialog() throws InterruptedException {
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static DsApiPost stored(long categoryId, String title) {
        try {
            return NET.submit(() -> DsApiRequests.getPostStream(categoryId, 0, null, null, null, null)
                    .result.posts.stream().filter(p -> title.equals(p.title)).findFirst().orElse(null)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
