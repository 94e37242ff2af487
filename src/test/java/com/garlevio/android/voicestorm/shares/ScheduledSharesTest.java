/*
 * Checks that editing one of two scheduled shares of the same post moves only that share. It first
 * reads the scheduled shares through `DsApiRequests` as a baseline. It then opens "Scheduled
 * shares" with `MySharesTest.openFromDrawer` and opens the edit sheet on the first row. There it
 * chooses edit, moves the time picker by three hours and confirms. Finally it polls the API until
 * share 801's next date changes, and asserts that share 802's date did not. `date` picks a share's
 * next date out of a list by id.
 */
package com.garlevio.android.voicestorm.shares;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** The drawer's "Scheduled shares" lists a post planned twice as two times; editing one time moves that share only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduledSharesTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void editingOneTimeMovesThatShareOnly() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // The baseline is read before the UI touches anything, so both shares' original dates are
        // known.
        List<DsApiScheduledShare> before = DsApiRequests.getScheduledShares(null, null).result.shares;
        AppCompatActivity screen = (AppCompatActivity) MySharesTest.openFromDrawer(AppTestRule.launch(), "Scheduled shares");
        waitForText(screen, "Welcome our new team in Lisbon");
        show(screen);

        // `findViewById` returns the first matching view in the tree, so this is the first row's
        // edit button; the assertions below expect that row to be share 801.
        AppTestRule.<android.view.View>waitFor(() -> screen.findViewById(R.id.shares_overview_item_schedule_edit)).performClick();
        BottomSheetFragment sheet = waitFor(() -> (BottomSheetFragment) screen.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.FRAGMENT_TAG));
        waitFor(() -> DiscussionCommentsTest.find(sheet.getView(), screen.getString(R.string.shares_scheduled_edit), true)).performClick();
        // The dialog fragment can be found by its tag before its dialog exists, so the supplier
        // yields null until both are present.
        AlertDialog options = waitFor(() -> {
            DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ScheduledOptionsDialogFragment.fragmentTag);
            return fragment == null || fragment.getDialog() == null ? null : (AlertDialog) fragment.getDialog();
        });
        TimePicker time = options.findViewById(R.id.scheduled_options_time_picker);
        // Adding 3 modulo 24 keeps the hour in 0–23 and always changes it, e.g. 22 becomes 25 % 24
        // = 1.
        time.setHour((time.getHour() + 3) % 24);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The save is asynchronous, so the API is polled until 801's date no longer equals the
        // baseline.
        List<DsApiScheduledShare> after = waitFor(() -> {
            List<DsApiScheduledShare> shares = DsApiRequests.getScheduledShares(null, null).result.shares;
            return date(shares, 801).equals(date(before, 801)) ? null : shares;
        });
        assertNotEquals(date(before, 801), date(after, 801));
        // 802 keeping its date shows that the edit moved only the one share.
        assertEquals(date(before, 802), date(after, 802));
    }

    private static Date date(List<DsApiScheduledShare> shares, long id) {
        // `orElseThrow` throws `NoSuchElementException` if the list has no share with that id.
        return shares.stream().filter(share -> share.id == id).findFirst().orElseThrow().nextShareDate;
    }
}
