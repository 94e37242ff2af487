package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/**
 * The profile's edit button opens the form with the member's name; an emptied name shows an error that a new
 * name clears; a new name and phone are stored.
 * A time zone picked from the form's Time zone row is stored. (One test: a second test of the class would
 * meet the first one's profile screen, which still observes the profile the app keeps.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileEditTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static EditText field(RecyclerView list, int row) {
        return findEdit((ViewGroup) list.getChildAt(row));
    }

    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText e = findEdit((ViewGroup) group.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The profile edit form, opened from the drawer's header and the profile's edit button. */
    static Activity openProfileEdit() throws Exception {
        Activity profile = ProfileTest.openOwnProfile();
        waitForText(profile, "Edit profile");
        profile.findViewById(R.id.profile_profile_edit_profile).performClick();
        Activity edit = AppTestRule.next(profile);
        waitForText(edit, "Favourite topics");
        return edit;
    }

    /** The toolbar's save button of the screen. */
    static View saveButton(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "Save", View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> !v.isShown());
        return found.get(found.size() - 1);
    }

    @Test
    public void editNameAndPhoneAndTimeZoneStoresThem() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = openProfileEdit();
        ProfileQuestionTest.row(screen.findViewById(R.id.recycler_view), "Time zone").findViewById(R.id.edit).performClick();
        frames(screen);
        waitForText(screen, "(UTC+00:00) London");
        ProfileQuestionTest.row(screen.findViewById(R.id.recycler_view), "(UTC+00:00) London").findViewById(R.id.checkbox).performClick();
        show(screen.getWindow().getDecorView(), "TimeZoneEdit");
        saveButton(screen).performClick();
        waitFor(() -> screen.findViewById(R.id.checkbox) == null);
        frames(screen);
        // back on the form, the toolbar no longer shows the time-zone page's title
        assertFalse(AppTestRule.texts(((com.garlevio.android.voicestorm.activity.HelperActivity) screen).getToolbar()).contains("Time zone"));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // an emptied first name shows the required error, and a name typed again clears it
        field(list, 0).setText("");
        assertNotNull(field(list, 0).getError());
        field(list, 0).setText("Alexandra");
        assertNull(field(list, 0).getError());
        field(list, 2).setText("+49 40 555 0102");
        show(screen);
        saveButton(screen).performClick();
        waitFor(screen::isFinishing);

        DsApiUser stored = DsApiRequests.getUser(102L).result;
        assertEquals("Alexandra", stored.firstName);
        assertEquals("+49 40 555 0102", stored.phoneNumber.primaryNumber);
        assertEquals("Europe/London", stored.timeZone);
    }
}
