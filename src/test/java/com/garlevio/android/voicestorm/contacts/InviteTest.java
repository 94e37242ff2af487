package com.garlevio.android.voicestorm.contacts;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/** Job 75: the drawer's Invite shows the app's download link to share and a button to invite phone contacts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void inviteSharesTheLinkAndOpensContacts() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Invite");
        Activity invite = AppTestRule.next(home);
        waitForText(invite, "/i/Downloads/akim");
        waitForText(invite, "Share this link to download the app:");
        ImageView image = invite.findViewById(R.id.image_invite);
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        show(invite);

        invite.findViewById(R.id.share_url_text).performClick();
        Intent share = waitFor(() -> shadowOf(invite).getNextStartedActivity());
        Intent sent = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/i/Downloads/akim"));

        invite.findViewById(R.id.invite_contacts_button).performClick();
        Intent contacts = waitFor(() -> shadowOf(invite).getNextStartedActivity());
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
    }
}
