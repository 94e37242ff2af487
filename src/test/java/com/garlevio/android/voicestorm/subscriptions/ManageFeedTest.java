package com.garlevio.android.voicestorm.subscriptions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 20: managing feed subscriptions stores the new subscription in the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManageFeedTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void subscribingToACategoryIsStored() throws Exception {
        long me = app.signIn("alex.kim@client-site.example", "Member#2026").id;
        Activity manage = Robolectric.buildActivity(ManageFeedActivity.class, ActivityNavigator.createIntent(
                RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ManageFeedActivity, null, null)).setup().get();
        waitForText(manage, "Events");
        show(manage);

        RecyclerView list = manage.findViewById(R.id.subscriptions_list);
        View events = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Events".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.parent_category_name)).getText())) {
                events = list.getChildAt(i);
            }
        }
        events.findViewById(R.id.subscription_state_parent).performClick();
        waitFor(() -> {
            try {
                for (DsApiCategory category : Executors.newSingleThreadExecutor()
                        .submit(() -> DsApiRequests.getCategoriesByUser(me)).get().result.categories) {
                    if (category.id == 13) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
