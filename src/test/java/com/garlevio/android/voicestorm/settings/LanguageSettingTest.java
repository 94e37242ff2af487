/*
 * Opens the Settings language screen and drives its two pickers by hand. pick reads the intent the
 * screen started for a result, builds that picker activity itself, taps one of its rows and then
 * Done, and feeds the picker's result code and intent back to the screen. The tests then poll
 * member 102's stored record until the chosen value appears: de as display language, or en then de
 * as content languages, with the row reading English +1.
 */
package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Settings, language: the display language and the content languages picked are stored on the member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageSettingTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** Taps the row, then picks the picker's row and its Done; the picker's answer goes back to the screen. */
    private static void pick(Activity screen, String row, Class<? extends Activity> picker, int choice) throws Exception {
        EmailSettingTest.tappable(screen, row).performClick();
        // Robolectric records an activity started for a result instead of launching it, so the
        // picker has to be built here from that recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(picker, open.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The wait holds until the list shows exactly two rows, so choice can only be 0 or 1.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(choice).performClick();
        show(chooser);
        EmailSettingTest.tappable(chooser, "Done").performClick();
        // Delivers the picker's result to the screen together with the original request intent, as
        // a return from the picker would.
        shadowOf(screen).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void pickedDisplayLanguageIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = EmailSettingTest.openSetting("Language");
        waitForText(screen, "Display language");
        // Row 1 is expected to be German, stored as de.
        pick(screen, "Display language", DisplayLanguageActivity.class, 1);
        waitFor(() -> "de".equals(DsApiRequests.getUser(102L).result.primaryLanguage));
        show(screen);
    }

    @Test
    public void pickedContentLanguagesAreStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = EmailSettingTest.openSetting("Language");
        waitForText(screen, "Content languages");
        pick(screen, "Content languages", ContentLanguageActivity.class, 1);
        // English stays and the picked row is added, giving the ordered list en, de.
        waitFor(() -> List.of("en", "de").equals(DsApiRequests.getUser(102L).result.languages));
        // The row sums up the two as the first language plus a count of the others.
        waitForText(screen, "English +1");
    }
}
