/*
 * Drives the Settings email screen and provides two helpers that the other settings tests reuse.
 * tappable finds a shown view by text and climbs to the ancestor that takes clicks. openSetting
 * walks from home through the drawer to a named Settings row. One test changes the address,
 * confirms the Check your email dialog, types the digits of the mail the server received into the
 * hidden pin field, and expects the stored user to hold the new address as verified. The other
 * empties the address and expects it to be removed.
 */
package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.net.DsApiRequests;
import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/** Settings, email: a new address is verified with the code mailed to it; an emptied address is removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmailSettingTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The shown view with the text (or label), up to the one that takes the tap. */
    static View tappable(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches visible text and content descriptions alike, containing the given string and
        // ignoring case, so a control labelled only by its description is found too.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Hidden matches are dropped. If none is left, get(0) throws IndexOutOfBoundsException.
        found.removeIf(v -> !v.isShown());
        View view = found.get(0);
        // Climbs from a label, such as a text inside a row, to the first ancestor with a click
        // listener. It stops when the parent is no longer a View, returning the root even if that
        // root has no listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Home from the launcher, the drawer's Settings, then the Settings row. */
    public static Activity openSetting(String row) throws Exception {
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Settings");
        Activity settings = AppTestRule.next(home);
        waitForText(settings, row);
        show(settings);
        tappable(settings, row).performClick();
        // The activity that the row's click started is the one handed back.
        return AppTestRule.next(settings);
    }

    @Test
    public void newAddressIsVerifiedWithTheMailedCode() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = openSetting("Email");
        waitForText(screen, "alex.kim@client-site.example");
        ((EditText) screen.findViewById(R.id.email_edit)).setText("alex.kim@mail.client-site.example");
        frames(screen);
        tappable(screen, "Done").performClick();
        // the code was mailed (no error)
        AlertDialog sent = waitFor(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && AppTestRule.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Check your email")))
                .findFirst().orElse(null));
        // The pin entry is asserted visible only after this dialog is confirmed.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(screen);
        assertTrue(screen.findViewById(R.id.email_pin).isShown());
        show(screen);

        // Every non-digit is stripped from the mail text, so a body ending "code 482 917" yields
        // 482917. Typing that into the hidden field is expected to verify the address without any
        // button.
        String mail = app.server.mailTo("alex.kim@mail.client-site.example");
        ((EditText) screen.findViewById(R.id.pin_hidden)).setText(mail.replaceAll("\\D", ""));
        waitForText(screen, "Email address verified");
        // The user with id 102, the id these tests read back for the signed-in member, is fetched
        // through the API.
        DsApiUser stored = DsApiRequests.getUser(102L).result;
        assertEquals("alex.kim@mail.client-site.example", stored.email);
        assertTrue(stored.isEmailVerified);
    }

    @Test
    public void emptiedAddressIsRemoved() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = openSetting("Email");
        waitForText(screen, "alex.kim@client-site.example");
        ((EditText) screen.findViewById(R.id.email_edit)).setText("");
        frames(screen);
        tappable(screen, "Done").performClick();
        waitForText(screen, "Email address removed");
        // Emptying the field must clear the stored email to null rather than keep the old address.
        assertNull(DsApiRequests.getUser(102L).result.email);
    }
}
