package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;

/** A manager picks the direct reports, writes a broadcast and sends it: the stand-in stores it and the manager's list shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastComposeTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void sentBroadcastIsStoredAndListed() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        BroadcastComposeActivity compose = Robolectric.buildActivity(BroadcastComposeActivity.class,
                ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.BroadcastCompose, null, null)).setup().get();
        // A manager with reports starts by choosing whom in the organization to reach: the direct reports.
        View scope = waitFor(() -> view(compose, BroadcastSelectOrganizationFragment.class));
        ListView options = find(scope, ListView.class);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() > 0 ? Boolean.TRUE : null);
        options.performItemClick(null, 0, options.getAdapter().getItemId(0));

        waitFor(() -> view(compose, BroadcastComposeFragment.class));
        BroadcastComposeFragment form = (BroadcastComposeFragment) compose.getSupportFragmentManager().findFragmentByTag(BroadcastComposeFragment.TAG);
        form.binding.titleInput.setText("Team lunch on Friday");
        form.binding.descriptionInput.setText("Pizza at noon");
        shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
        waitFor(() -> view(compose, BroadcastSelectChannelsFragment.class));
        shadowOf(compose).clickMenuItem(R.id.menu_broadcast_select_channels_send);
        DialogFragment confirm = waitFor(() -> (DialogFragment) compose.getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.dialogTag));
        Dialog dialog = waitFor(confirm::getDialog);
        dialog.findViewById(android.R.id.button1).performClick();
        DsApiBroadcastInfo sent = waitFor(() -> DsApiRequests.getBroadcasts(0, 15).result.broadcasts.stream()
                .filter(b -> "Team lunch on Friday".equals(b.headline)).findFirst().orElse(null));
        assertEquals("Pizza at noon", sent.customMessage);

        ManagerBroadcastActivity manage = Robolectric.buildActivity(ManagerBroadcastActivity.class,
                ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ManagerBroadcast, null, null)).setup().get();
        waitForText(manage, "Team lunch on Friday");
        show(manage);
    }

    private static View view(BroadcastComposeActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
