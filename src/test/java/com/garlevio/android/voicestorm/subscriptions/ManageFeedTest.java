/*
 * Checks that a subscription made from home's management screen shows up in home's spinner after
 * returning. The test starts the app from its launch intent and builds home from the intent `Main`
 * starts. It keeps home's `ActivityController` so it can drive home's lifecycle by hand: paused
 * and stopped while the management screen is up, then restarted and resumed. `lists` reads the
 * spinner's category entries to check whether a name is present before and after.
 */
package com.garlevio.android.voicestorm.subscriptions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** Home's spinner opens subscription management; a new subscription is stored and home's spinner lists it on return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManageFeedTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Only entries that are `DsApiCategory` are compared by name; other entries are skipped. A
     * missing spinner gives false.
     */
    private static boolean lists(Activity home, String name) {
        Spinner spinner = home.findViewById(R.id.toolbar_spinner);
        for (int i = 0; spinner != null && i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i) instanceof DsApiCategory && name.equals(((DsApiCategory) spinner.getItemAtPosition(i)).name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void subscriptionMadeFromHomeShowsInItsSpinner() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // the launcher's start, keeping home's controller to return to it
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // `Main` is run through `setup` from the real launch intent; the activity it starts is
        // then taken from its shadow.
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Home is built from `Main`'s started intent, and the controller is kept rather than just
        // the activity, so its lifecycle can be driven later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                waitFor(() -> shadowOf(main).getNextStartedActivity())).setup();
        waitForText(home.get(), "Quarterly results are in");
        // Establishes that "Events" is absent beforehand, so finding it at the end proves the new
        // subscription.
        assertTrue(!lists(home.get(), "Events"));
        Spinner spinner = home.get().findViewById(R.id.toolbar_spinner);
        // Selecting the spinner's last entry is what opens the management screen, which `next`
        // picks up below.
        spinner.setSelection(spinner.getCount() - 1);
        Activity manage = AppTestRule.next(home.get());
        // Home is paused and stopped as it would be behind the new screen, so the later restart
        // follows a real return.
        home.pause().stop();
        waitForText(manage, "Events");
        show(manage);

        RecyclerView list = manage.findViewById(R.id.subscriptions_list);
        // Only laid-out children are visited, so the "Events" row must be on screen, which the
        // wait above ensures.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Events".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.parent_category_name)).getText())) {
                list.getChildAt(i).findViewById(R.id.subscription_state_parent).performClick();
            }
        }
        AppTestRule.frames(manage);
        // Done stores the change and must finish the screen, which the next line asserts.
        shadowOf(manage).clickMenuItem(R.id.menu_done);
        assertTrue(manage.isFinishing());
        // Home is brought back through restart, start and resume in lifecycle order; the spinner
        // is then polled until "Events" appears.
        home.restart().start().resume();
        waitFor(() -> lists(home.get(), "Events"));
    }
}
