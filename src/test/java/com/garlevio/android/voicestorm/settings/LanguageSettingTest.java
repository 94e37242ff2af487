package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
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

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Settings, language: the display language picked in the picker is stored as the member's primary language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageSettingTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void pickedDisplayLanguageIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        AppCompatActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        screen.getSupportFragmentManager().findFragmentByTag(LanguageSettingFragment.getFragmentTag())
                .requireView().findViewById(R.id.container).performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();

        Activity picker = Robolectric.buildActivity(DisplayLanguageActivity.class, open.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        show(picker);
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        Intent picked = shadowOf(picker).getResultIntent();

        shadowOf(screen).receiveResult(open.intent, shadowOf(picker).getResultCode(), picked);
        waitFor(() -> "de".equals(DsApiRequests.getUser(102L).result.primaryLanguage));
        show(screen);
    }
}
