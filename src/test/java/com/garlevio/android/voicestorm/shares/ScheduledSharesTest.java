package com.garlevio.android.voicestorm.shares;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 49: the scheduled shares screen lists the member's planned shares; deleting one removes it in the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduledSharesTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void deleteRemovesTheScheduledShare() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // As the drawer's "Scheduled shares" opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharesViewActivity.class)
                .putExtra("com.garlevio.android.voicestorm.ShareScheduleType", ShareScheduleType.SCHEDULED.name());
        AppCompatActivity screen = Robolectric.buildActivity(SharesViewActivity.class, intent).setup().get();
        waitForText(screen, "Welcome our new team in Lisbon");
        show(screen);

        screen.findViewById(R.id.shares_overview_item_schedule_edit).performClick();
        BottomSheetFragment sheet = waitFor(() -> (BottomSheetFragment) screen.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.FRAGMENT_TAG));
        waitFor(() -> findText(sheet.getView(), screen.getString(R.string.shares_scheduled_delete))).performClick();

        List<DsApiScheduledShare> left = waitFor(() -> {
            try {
                List<DsApiScheduledShare> shares = Executors.newSingleThreadExecutor()
                        .submit(() -> DsApiRequests.getScheduledShares(null, null).result.shares).get();
                return shares.size() == 1 ? shares : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(802L, left.get(0).id);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
