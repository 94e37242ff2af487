/*
 * Follows home's quick link to a custom page, then the page's category carousel to one category's
 * feed list. It taps the list header's subscribe button and asks the API until the signed-in
 * member follows the category. It then checks that the manage button starts the subscription
 * screen. text() is a depth-first search of a view tree for a shown TextView with an exact text,
 * and other tests reuse it. subscribed() fetches the member's categories on a separate thread.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/**
 * A custom page's category carousel (reached by home's quick link) opens the category's feed list;
 * its header subscribes the member to the category and opens subscription management.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedListHeaderTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The shown text view with exactly this text. */
    static TextView text(View view, String text) {
        // Matches only views that are shown and whose whole text equals the target, so hidden
        // copies and longer texts containing it are skipped.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The loop condition also guards the cast, so a leaf view ends the search with null.
        // Children are visited in order, so the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean subscribed(long member, long categoryId) throws Exception {
        // The request runs on its own thread and get() blocks until its result arrives; an
        // exception from the request reaches the caller wrapped by get().
        for (DsApiCategory category : Executors.newSingleThreadExecutor()
                .submit(() -> DsApiRequests.getCategoriesByUser(member)).get().result.categories) {
            if (category.id == categoryId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void categoryListHeaderSubscribesAndManages() throws Exception {
        long me = app.signIn("alex.kim@client-site.example", "Member#2026").id;
        Activity home = AppTestRule.launch();
        ((View) waitFor(() -> text(home.getWindow().getDecorView(), "News digest")).getParent()).performClick();
        Activity page = AppTestRule.next(home);
        waitForText(page, "Events");
        page.findViewById(R.id.carousel_featured_category_explore).performClick();
        Activity list = AppTestRule.next(page);
        waitForText(list, "Join us at the Spring trade fair");
        View subscribe = waitFor(() -> list.findViewById(R.id.category_subscription_button));
        show(list);

        subscribe.performClick();
        // Failures of the lookup are rethrown as an unchecked exception; the wait ends once
        // category 13 appears among the member's categories.
        waitFor(() -> {
            try {
                return subscribed(me, 13);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        list.findViewById(R.id.manage_subscription_button).performClick();
        Intent manage = waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity", manage.getComponent().getClassName());
    }
}
