/*
 * Turns on the community's enableDataDogForMobile setting before sign-in, then follows the
 * tracking consent that DsApiPersister keeps across two screens. On home, the consent dialog is
 * declined, which must store NOT_GRANTED. In Settings, the stability monitoring check box then
 * starts unchecked, and tapping its row must check it and store GRANTED. The status is read back
 * from the application context after each step.
 */
package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.datadog.android.privacy.TrackingConsent;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.auth.DsApiPersister;
import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/** With stability monitoring on, home asks for consent once; declined there, the Settings row grants it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DataCollectionSettingTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void declinedOnHomeThenGrantedInSettings() throws Exception {
        // The flag is set before signing in, so it is already in place when home opens.
        app.server.setCommunitySetting("enableDataDogForMobile", true);
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        // The consent prompt is taken to be the latest dialog Robolectric recorded. waitFor polls
        // while that is null, and the isShowing wait below covers a dialog that has been created
        // but not yet shown.
        AlertDialog consent = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        waitFor(consent::isShowing);
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(home);
        // Declining on home must be persisted at once, before Settings is ever opened.
        assertEquals(TrackingConsent.NOT_GRANTED, DsApiPersister.getStatus(RuntimeEnvironment.getApplication()));

        ProfileTest.tapDrawerRow(home, "Settings");
        Activity settings = AppTestRule.next(home);
        waitForText(settings, "Stability monitoring");
        CheckBox box = settings.findViewById(R.id.stability_monitoring_setting_check_box);
        // The check box must reflect the declined consent.
        assertFalse(box.isChecked());
        // The row is tapped by its label, not the box itself. The box must turn checked and
        // GRANTED must be stored immediately, with no frame wait in between.
        EmailSettingTest.tappable(settings, "Stability monitoring").performClick();
        assertTrue(box.isChecked());
        assertEquals(TrackingConsent.GRANTED, DsApiPersister.getStatus(RuntimeEnvironment.getApplication()));
        frames(settings);
        show(settings);
    }
}
