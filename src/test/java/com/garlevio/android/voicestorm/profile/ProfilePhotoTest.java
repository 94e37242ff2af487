/*
 * Exercises the profile photo flow: the header's edit view opens a choice dialog, its first item
 * starts a picker, and the test answers that request with a PNG it writes to the cache directory.
 * The crop screen that follows is confirmed, its result is passed back to the profile, and the
 * current user is polled until profile images appear. Result handling is done by hand through
 * Robolectric shadows: each started activity is answered with receiveResult using the intent that
 * started it.
 */
package com.garlevio.android.voicestorm.profile;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Own avatar -> choose an image -> crop -> the photo is uploaded, stored by the stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfilePhotoTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void croppedPhotoIsStoredAndShown() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // The application context supplies the cache directory that the photo is written to.
        Context context = RuntimeEnvironment.getApplication();
        // the member's own profile, from the drawer's header
        Activity profile = ProfileTest.openOwnProfile();
        // The view is returned only once it is shown; until then the lambda gives null.
        View edit = waitFor(() -> profile.findViewById(R.id.header_text).isShown() ? profile.findViewById(R.id.header_text) : null);
        edit.performClick();
        // The latest dialog is cast to AlertDialog, so the first dialog shown after the click has
        // to be one.
        AlertDialog choose = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        // Clicks list position 0, passing child 0 as its view.
        choose.getListView().performItemClick(choose.getListView().getChildAt(0), 0, 0);

        // the picker answers with a photo from the device
        File photo = new File(context.getCacheDir(), "photo.png");
        // A solid 400 by 300 image; PNG is lossless, so the quality argument of 100 does not
        // change its pixels.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 150, 136));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Waits until the profile has started an activity for a result, and keeps the intent it
        // used.
        Intent pick = waitFor(() -> shadowOf(profile).getNextStartedActivityForResult()).intent;
        // The result is matched to the pending request by that same intent; the data is a file Uri
        // pointing at the written photo.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Activity crop = next(profile);
        assertEquals(ImageCropActivity.class, crop.getClass());
        waitFor(() -> crop.findViewById(R.id.cropper_image).isShown());
        show(crop);
        crop.findViewById(R.id.menu_image_crop_use).performClick();
        // The crop screen must have set RESULT_OK when its use action was clicked.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's own start intent identifies the request, and its result intent carries the
        // cropped image back to the profile.
        shadowOf(profile).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The lambda gives null until the current user has profile images, so the upload must have
        // reached the server.
        DsApiUser stored = waitFor(() -> {
            DsApiUser user = DsApiRequests.getCurrentUser(0).result;
            return user.profilePictureImages != null ? user : null;
        });
        // The "Original" entry must exist and carry a URL.
        assertNotNull(stored.profilePictureImages.get("Original").url);
        assertNotNull(((ImageView) profile.findViewById(R.id.avatar_image)).getDrawable());
        show(profile);
    }
}
