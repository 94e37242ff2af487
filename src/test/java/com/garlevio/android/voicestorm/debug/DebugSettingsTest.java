/*
 * Checks, under Robolectric, the path from launch to DebugActivity. First the app config provider
 * is replaced so that login and API addresses point at the server held by the rule, and
 * DsApiHelper is reset for the application. The device restriction is also set before Main is
 * built, so the first launch already sees it. The test then taps the find-community button and
 * waits for the environment label to show the host. It taps that label three times and inspects
 * the activity that login starts.
 */
package com.garlevio.android.voicestorm.debug;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.auth.DsApiHelper;
import app.config.DefaultAppConfig;
import apptest.AppTestRule;

/**
 * In the app built for many communities, three taps on the environment label of the
 * find-community page open the debug settings, whose switches act; the copy-and-paste switch shows
 * the device's DSDisableCopyPaste restriction.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebugSettingsTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void threeTapsOnTheEnvironmentLabelOpenTheDebugSettings() throws Exception {
        // The anonymous subclass overrides only these three values; every other setting keeps what
        // DefaultAppConfig returns.
        app.config.AppConfig.setProvider(new DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                // Both URLs are built from the same server URL, so login and API calls reach one
                // server; the %s in the API format is left for the app to fill.
                return rule.server.url() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return rule.server.url() + "/%s/v1";
            }

            @Override
            public String getAccessHost() {
                return null;
            }
        });
        DsApiHelper.reset(RuntimeEnvironment.getApplication());
        // the device's management turns copy and paste off
        Bundle restrictions = new Bundle();
        restrictions.putBoolean("DSDisableCopyPaste", true);
        // The restriction must be stored before Main is built below; set later, the copy-and-paste
        // switch could read the old state.
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(restrictions);
        // The package's launch intent makes Main start the way the launcher would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes Main through create, start and resume; next() then yields the login
        // activity that Main started.
        Activity login = next(Robolectric.buildActivity(Main.class, launch).setup().get());
        waitFor(() -> login.<View>findViewById(R.id.find_community_button)).performClick();
        View label = waitFor(() -> login.findViewById(R.id.login_switch_environment_button));
        // Waiting for the host text ensures the label is bound before the taps, so none of the
        // three taps is lost on a view that is still empty.
        waitFor(() -> "app-host.example".contentEquals(((android.widget.TextView) label).getText()));
        label.performClick();
        label.performClick();
        label.performClick();

        // The third tap started a new activity from login, and it must be the debug screen.
        Activity debug = next(login);
        assertEquals(DebugActivity.class, debug.getClass());
        waitForText(debug, "Debug settings");
        waitForText(debug, "Default (app-host.example)");
        show(debug);
        // The switch is taken as the second child of the row that holds the copy-paste label, so
        // it depends on that row's order: a reordered row breaks the cast to CompoundButton.
        View copyPaste = ((android.view.ViewGroup) debug.findViewById(R.id.disable_copy_paste_label).getParent()).getChildAt(1);
        // Checked here because the restriction set above turned copy and paste off.
        assertTrue(((CompoundButton) copyPaste).isChecked());
        copyPaste.performClick();
        // Toggling the switch must not turn staging on as a side effect.
        assertFalse(app.config.AppConfig.isStagingEnabled());
    }
}
