package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Profile edit (as the profile's edit button opens it): the form shows the member's name; a new name and phone are stored. */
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

    @Test
    public void editNameAndPhoneStoresThem() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).setup().get();
        waitForText(screen, "Kim");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        field(list, 0).setText("Alexandra");
        field(list, 2).setText("+49 40 555 0102");
        show(screen);
        shadowOf(screen).clickMenuItem(R.id.menu_profile_edit_save);
        waitFor(screen::isFinishing);

        DsApiUser stored = DsApiRequests.getUser(102L).result;
        assertEquals("Alexandra", stored.firstName);
        assertEquals("+49 40 555 0102", stored.phoneNumber.primaryNumber);
    }
}
