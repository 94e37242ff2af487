/*
 * Runs the invite screen against a contacts provider registered by the test. PhoneContacts answers
 * the contacts-list query with three ids, and answers each per-contact data query with either the
 * e-mail or the name, chosen by the selection arguments. The test checks the share link, the image
 * size and the share intent's text. It then picks two of the three contacts and waits for mail to
 * exactly those two and for the "2 invitations sent" dialog.
 */
package com.garlevio.android.voicestorm.contacts;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;

/**
 * The drawer's Invite shows the app's download link to share and a button to invite phone
 * contacts; two contacts picked are invited (POST private/mobile/invitecontacts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The phone's contacts as the contacts provider serves them: id, given name, family name, e-mail. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each row is id, given name, family name and e-mail; the id is compared with the second
         * selection argument of data queries.
         */
        private static final String[][] PEOPLE = {{"1", "Dana", "Reyes", "dana.reyes@client-site.example"},
                {"2", "Eli", "Novak", "eli.novak@client-site.example"}, {"3", "Fay", "Lund", "fay.lund@client-site.example"}};

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so each row's length must match it: five
            // values for a contacts-list row, one for an e-mail row and three for a name row, or
            // addRow throws.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] person : PEOPLE) {
                // A contacts-list query yields every person; any other URI is treated as a data
                // query and yields only the person whose id equals args[1]. For example, args of
                // the e-mail item type and "2" give one row holding the second person's e-mail.
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    cursor.addRow(new Object[]{person[0], null, null, null, null});
                } else if (person[0].equals(args[1])) {
                    // a data row of the contact: its e-mail, or its name
                    cursor.addRow(args[0].equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            ? new Object[]{person[3]} : new Object[]{person[1], null, person[2]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the remaining overrides do nothing
            // because the screen only reads.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteSharesTheLinkAndInvitesTwoContacts() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // The screen reads contacts, which needs READ_CONTACTS granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Invite");
        Activity invite = AppTestRule.next(home);
        waitForText(invite, "/i/Downloads/akim");
        waitForText(invite, "Share this link to download the app:");
        ImageView image = invite.findViewById(R.id.image_invite);
        // A non-zero size shows the invite image was laid out, not merely present.
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        show(invite);

        invite.findViewById(R.id.share_url_text).performClick();
        Intent share = waitFor(() -> shadowOf(invite).getNextStartedActivity());
        // A chooser wraps the real share intent in EXTRA_INTENT; unwrapping it covers both a
        // chooser and a direct share.
        Intent sent = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/i/Downloads/akim"));

        invite.findViewById(R.id.invite_contacts_button).performClick();
        Activity contacts = AppTestRule.next(invite);
        assertEquals(ContactsActivity.class, contacts.getClass());
        waitForText(contacts, "fay.lund@client-site.example");
        tap(withText(contacts.getWindow().getDecorView(), "dana.reyes@client-site.example"));
        tap(withText(contacts.getWindow().getDecorView(), "eli.novak@client-site.example"));
        frames(contacts);
        show(contacts);
        tap(withText(contacts.getWindow().getDecorView(), contacts.getString(R.string.done)));
        // mailTo stays null until mail to that address exists, so the wait ends only once both
        // picked contacts were mailed.
        waitFor(() -> app.server.mailTo("dana.reyes@client-site.example") != null
                && app.server.mailTo("eli.novak@client-site.example") != null);
        // The third contact was listed but never picked, so no mail may reach it.
        assertNull(app.server.mailTo("fay.lund@client-site.example"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2 invitations sent"));
    }
}
