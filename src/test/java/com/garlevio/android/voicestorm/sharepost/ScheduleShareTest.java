/*
 * Schedules a share of post 5001 through the custom time option on the share screen and checks the
 * saved schedule. The test opens the options dialog, opens its date dialog, sets the date picker
 * to tomorrow, confirms both, and waits for the screen to close. It then polls the scheduled
 * shares until one for post 5001 appears and requires its next share time to lie between 12 and 36
 * hours ahead. dialog finds a dialog fragment by tag and yields its AlertDialog only once it is
 * showing, and findDatePicker searches a view tree depth first.
 */
package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.activity.ScheduledDateDialogFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** "Choose a time" on the share screen, a day picked for tomorrow, saves a scheduled share of the post at that time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleShareTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void chosenTimeSchedulesTheShare() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        AppCompatActivity screen = SharePostTest.openShare(AppTestRule.launch(), "5001");
        SharePostTest.chooseShareOption(screen, R.string.schedule_share_custom);

        AlertDialog options = dialog(screen, ScheduledOptionsDialogFragment.fragmentTag);
        AppTestRule.show(screen);
        options.findViewById(R.id.scheduled_options_date).performClick();
        AlertDialog day = dialog(screen, ScheduledDateDialogFragment.fragmentTag);
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so from 31 December this gives 1 January of
        // the next year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // DatePicker months are zero-based like Calendar.MONTH, so the values pass through
        // unchanged.
        findDatePicker(day.getWindow().getDecorView()).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The date dialog is confirmed first. The options dialog's positive button then submits,
        // and the screen is expected to finish.
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);

        // Polls until a scheduled share for post 5001 is returned.
        DsApiScheduledShare planned = waitFor(() -> DsApiRequests.getScheduledShares(null, null).result.shares.stream()
                .filter(share -> "5001".equals(share.postId)).findFirst().orElse(null));
        long ahead = planned.nextShareDate.getTime() - System.currentTimeMillis();
        // Tomorrow's date at the current time is about 24 hours ahead. The 12 to 36 hour window
        // accepts, for example, 23h59m and rejects 40h.
        assertTrue(ahead > TimeUnit.HOURS.toMillis(12) && ahead < TimeUnit.HOURS.toMillis(36));
    }

    private static AlertDialog dialog(AppCompatActivity screen, String tag) throws InterruptedException {
        return waitFor(() -> {
            // Yields null until the fragment is attached and its dialog exists and is showing, so
            // waitFor keeps polling. The cast assumes the dialog is an AlertDialog.
            DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing() ? null : (AlertDialog) fragment.getDialog();
        });
    }

    /**
     * Returns the first DatePicker met in depth-first order, or null when the subtree has none.
     * For a view that is not a group, the loop condition fails at once.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
