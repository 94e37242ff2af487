/*
 * Finds the community from the login screen in three ways: by typing a code, by typing a member's
 * email after switching to the email form, and by scanning a QR code. Each test first backs out of
 * the launcher's sign-in page to the find-by-code page. The scan test runs the scanner activity by
 * hand: it grants the camera permission, fires the preview surface's callbacks, and feeds one
 * generated frame to the camera the shadow recorded. It then waits for the scanner to finish and
 * passes its result code back to the login screen. Every path ends once the login screen has its
 * primary button and the welcome text.
 */
package com.garlevio.android.voicestorm.login;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apptest.AppTestRule;

/** The find-community page finds the community by its code, a member's email, or its QR code through the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindCommunityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * String.valueOf turns a null label into "null", so a missing label fails the equality check
     * instead of throwing.
     */
    private static String word(Activity screen, int id) {
        return String.valueOf(((PrimaryButton) screen.findViewById(id)).getCurrentText());
    }

    /** From the launcher's sign-in page back twice: the find-by-code page. */
    private static Activity findPage() throws Exception {
        Activity login = AppTestRule.launch();
        waitForText(login, "Client Community");
        // The first back tap leaves the sign-in page for the choose-method page, and the second
        // reaches find-by-code; frames after each lets the page change finish before the back
        // button is looked up again.
        login.findViewById(R.id.login_back).performClick();
        frames(login);
        login.findViewById(R.id.login_back).performClick();
        frames(login);
        waitForText(login, "Find your community by code");
        return login;
    }

    private static void find(Activity login, String term) throws Exception {
        ((TextInput) login.findViewById(R.id.login_find_community_code_or_email)).setText(term);
        assertEquals("Find", word(login, R.id.login_find_community_button));
        // Waiting for the primary button before the welcome text makes the check hold only after
        // the found community's page has replaced the find page.
        login.findViewById(R.id.login_find_community_button).performClick();
        waitFor(() -> login.findViewById(R.id.login_primary_button) != null);
        waitForText(login, "Welcome to Client Community");
    }

    /** The host's camera: it keeps the camera it opens, to hand it preview frames. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * Static so the test can reach the camera the app opened; it holds the last camera opened
         * in the process and stays set across tests.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Delegates to the normal shadow open and keeps the result, so the app and the test
            // hold the same camera.
            return opened = ShadowCamera.open();
        }
    }

    /** A 640x480 NV21 preview frame showing the QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        // The 440x440 module matrix fits the 480-pixel frame height with 20 pixels to spare above
        // and below.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 440, 440);
        // NV21 stores a full 640x480 luma plane (307200 bytes) followed by interleaved chroma at
        // quarter resolution (153600 bytes), 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 leaves the chroma neutral, so the frame is gray-scale; the loop below writes only
        // the luma plane, whose highest index is 479*640+639 = 307199.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The code is centred: (640-440)/2 = 100 gives x 100 to 539, and (480-440)/2 = 20
                // gives y 20 to 459. The matrix is read at the offset position, and every pixel
                // outside it stays light.
                boolean dark = x >= 100 && x < 540 && y >= 20 && y < 460 && code.get(x - 100, y - 20);
                frame[y * 640 + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    @Test
    public void codeFindsTheCommunity() throws Exception {
        Activity login = findPage();
        show(login);
        find(login, "client");
    }

    @Test
    @Config(shadows = HostCamera.class)
    public void qrCodeFindsTheCommunity() throws Exception {
        Activity login = findPage();
        assertEquals("Scan a QR code", word(login, R.id.login_scan_qr_code));
        login.findViewById(R.id.login_scan_qr_code).performClick();
        // Robolectric records started activities without running them, so the scanner is built by
        // hand from the intent the login screen started.
        Intent scan = waitFor(() -> shadowOf(login).getNextStartedActivity());
        // The permission is granted before the scanner is built, so it is in place when the
        // scanner starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = Robolectric.buildActivity(LoginQrCodeScanningActivity.class, scan).setup().get();
        // the system makes the preview's surface, and the camera starts on it
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.camera_preview)).getChildAt(0);
        // Robolectric never creates a SurfaceView's surface itself, so each callback the scanner
        // registered is called directly.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // the camera sees the community's QR code
        shadowOf(HostCamera.opened).invokePreviewCallback(frameShowing("https://community.app-host.example/"));
        // HostCamera.opened is read only after the surface callbacks, which start the camera.
        waitForText(scanner, "QR code found");
        show(scanner);
        // Each poll advances the main looper 100 ms, so work the scanner posted with a delay can
        // run; without it the scanner would not reach isFinishing.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return scanner.isFinishing();
        });
        // The login screen gets only the scanner's result code; no data intent is passed back.
        shadowOf(login).receiveResult(scan, shadowOf(scanner).getResultCode(), null);
        waitFor(() -> login.findViewById(R.id.login_primary_button) != null);
        waitForText(login, "Welcome to Client Community");
    }

    @Test
    public void emailFindsTheCommunity() throws Exception {
        Activity login = findPage();
        assertEquals("Find your community by email instead", word(login, R.id.login_find_community_link));
        // The link switches the form to email, and frames lets the switch finish before the new
        // title is awaited.
        login.findViewById(R.id.login_find_community_link).performClick();
        frames(login);
        waitForText(login, "Find your community by email");
        find(login, "sam.ortiz@client-site.example");
    }
}
