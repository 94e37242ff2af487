/*
 * Checks the comments screen and provides the helpers the other discussion tests share. card
 * scrolls the home feed until a row's post has the given id. openComments taps that card's comment
 * control and returns the activity it started. find walks the view tree for a shown text. rowText
 * climbs from a comment's text to the nearest label within the same list row. chooseFromMenu
 * long-presses a comment and picks a popup option by title. Each lookup runs inside waitFor and
 * returns null to retry, so views that appear later are found.
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** A card's comment control opens the post's comments; a comment written in the bar is stored, shown, and the bar starts over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscussionCommentsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void showsCommentsAndAddsOne() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View card = card(home, "5001");
        show(home);
        // the card's like, comment and share controls show their mark (labels cleared) and keep their description
        for (int id : new int[] {R.id.discussion_view_like_check_box, R.id.discussion_view_comment_check_box, R.id.discussion_view_share_check_box}) {
            android.widget.CheckBox control = card.findViewById(id);
            // isShown alone would pass a zero-sized control, so its width and height are checked
            // too.
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && control.getContentDescription().length() > 0);
            // A drawable with a positive intrinsic width shows that the mark is really drawn.
            assertTrue(androidx.core.widget.CompoundButtonCompat.getButtonDrawable(control).getIntrinsicWidth() > 0);
        }
        Activity screen = openComments(home, "5001");
        waitForText(screen, "Great news for the whole team!");
        waitForText(screen, "Congratulations to sales in the south region.");

        EditText editor = waitFor(() -> screen.findViewById(R.id.text_editor));
        editor.setText("Well done, everyone");
        screen.findViewById(R.id.submit_button).performClick();
        // shown as a row of the list, not only in the editor
        waitForText(screen, "Alex Kim Well done, everyone");
        // Once the comment is sent, the bar empties and submit turns off until new text is typed.
        waitFor(() -> editor.length() == 0);
        assertFalse(screen.findViewById(R.id.submit_button).isEnabled());
        show(screen);

        // Index 0 is taken as the newest comment in a page of up to 10.
        DsApiDiscussionComment newest = DsApiRequests.getComments("5001", null, null, null, 10).result.comments.get(0);
        assertEquals("Well done, everyone", newest.commentText);
        assertEquals(102L, newest.creatorInfo.userId);
    }

    /** The discussion made anew (as on rotation) keeps a single comment bar, and a comment written in it is shown. */
    @Test
    public void recreatedDiscussionKeepsOneCommentBar() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The click is not followed by next(), because the activity is built below with its own
        // controller, which is needed to recreate it.
        card(home, "5001").findViewById(R.id.discussion_view_comment_check_box).performClick();
        ActivityController<ViewDiscussionsActivity> controller =
                Robolectric.buildActivity(ViewDiscussionsActivity.class, waitFor(() -> shadowOf(home).getNextStartedActivity())).setup();
        // Waiting for the bar before recreating ensures the first instance has already added its
        // fragment, so the count below tests what is restored.
        waitFor(() -> controller.get().findViewById(R.id.text_editor));
        // recreate() destroys the activity and builds it anew from its saved state, bringing the
        // fragments back as well.
        controller.recreate();
        ViewDiscussionsActivity screen = controller.get();
        EditText editor = waitFor(() -> screen.findViewById(R.id.text_editor));
        // A bar restored from saved state plus a freshly added one would give 2 here.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentBarFragment).count());
        editor.setText("Still here");
        screen.findViewById(R.id.submit_button).performClick();
        waitForText(screen, "Alex Kim Still here");
    }

    /** Home's card of the post: its comment control opens the discussion, which is built and returned. */
    public static Activity openComments(Activity home, String postId) throws Exception {
        View card = card(home, postId);
        card.findViewById(R.id.discussion_view_comment_check_box).performClick();
        // The click starts the discussion, and next(home) returns the activity it started.
        return AppTestRule.next(home);
    }

    /** The text with this label nearest to the one that shows this text (in a comment's row: its action). */
    static TextView rowText(Activity screen, String comment, String label) throws InterruptedException {
        // Example: for label "Like comment", the search starts at the text view that contains the
        // comment's words and climbs parent by parent until one parent holds a view whose text is
        // exactly that label.
        return waitFor(() -> {
            View text = find(screen.getWindow().getDecorView(), comment, false);
            // The climb stops below the RecyclerView, so the search never leaves the comment's own
            // row and cannot pick up another row's label.
            while (text != null && text.getParent() instanceof View && !(text.getParent() instanceof RecyclerView)
                    && find((View) text.getParent(), label, true) == null) {
                text = (View) text.getParent();
            }
            // Returns null, so waitFor tries again, when the comment is not shown or has no parent
            // view; otherwise it searches the first parent that holds the label.
            return text == null || !(text.getParent() instanceof View) ? null : (TextView) find((View) text.getParent(), label, true);
        });
    }

    /** A long press on the comment's text, then the menu's option with this title. */
    static void chooseFromMenu(Activity screen, String comment, String option) throws InterruptedException {
        View text = waitFor(() -> find(screen.getWindow().getDecorView(), comment, false));
        // performLongClick returns false when no listener handles the long press, so the menu
        // would never open.
        assertTrue(text.performLongClick());
        // The menu is the latest ListPopupWindow recorded for the application.
        ListPopupWindow popup = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow());
        ListView menu = popup.getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Options are matched by the string form of each adapter item, so the title must match
            // exactly.
            if (option.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                return;
            }
        }
        // Reached only when no item has this title, which fails the test with a clear message.
        throw new AssertionError("no " + option + " in the menu");
    }

    /** The first shown text view that shows this text (exactly, or as a part). */
    public static View find(View view, String text, boolean exact) {
        // Pre-order, depth-first: a view is checked before its children, and the first match in
        // child order wins. Hidden views never match. With exact, the whole text must be equal;
        // otherwise a substring is enough.
        if (view instanceof TextView && view.isShown() && (exact ? text.contentEquals(((TextView) view).getText())
                : ((TextView) view).getText().toString().contains(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks only at the feed rows currently attached to the list. A row matches when its post_view
     * is tagged with a DsApiPost whose postId equals the given id, and the whole row is returned,
     * not the post_view inside it.
     */
    public static View card(Activity home, String postId) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.feed_list);
        return waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View post = list.getChildAt(i).findViewById(R.id.post_view);
                if (post != null && post.getTag() instanceof DsApiPost && postId.equals(((DsApiPost) post.getTag()).postId)) {
                    return list.getChildAt(i);
                }
            }
            // When no attached row matches, the feed scrolls 300 pixels and null is returned, so
            // the next try of waitFor sees rows further down.
            list.scrollBy(0, 300);
            return null;
        });
    }
}
