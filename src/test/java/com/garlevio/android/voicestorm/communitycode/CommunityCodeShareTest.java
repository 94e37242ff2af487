/*
 * Checks, in the multi-community setup, that the drawer's "Community code" row opens a fragment
 * host showing the community's name and a QR image. The test copies the ImageView's bitmap into
 * ARGB pixels and decodes them with ZXing's QRCodeReader. The decoded text must equal AppConfig's
 * non-API base address.
 */
package com.garlevio.android.voicestorm.communitycode;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garlevio.android.voicestorm.accounts.AccountsSwitchTest;
import com.garlevio.android.voicestorm.activity.FragmentHostActivity;
import com.garlevio.android.voicestorm.activity.HomeDrawerTest;
import com.garlevio.enterprise.iamvz.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.auth.DsApiHelper;
import app.net.AppConfig;

/**
 * In the app built for many communities (no access host), the drawer's "Community code"
 * row shows the community's name and a QR code of its address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityCodeShareTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void drawerRowShowsTheCommunityQrCode() throws Exception {
        // The multi-community setup is applied first, and DsApiHelper is then reset so it is
        // rebuilt for that setup before signing in.
        AccountsSwitchTest.severalCommunities(rule);
        DsApiHelper.reset(RuntimeEnvironment.getApplication());
        rule.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = HomeDrawerTest.openHome();
        HomeDrawerTest.openDrawer(home);
        HomeDrawerTest.tapRow(home, "Community code");
        Activity screen = next(home);
        // The row must open the generic fragment host, not a dedicated activity.
        assertEquals(FragmentHostActivity.class, screen.getClass());
        waitForText(screen, "Client Community");
        show(screen);

        // The cast chain expects the image's drawable to be a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.community_qr_code)).getDrawable()).getBitmap();
        // One int per pixel, filled row by row because the stride passed to getPixels equals the
        // width.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // read as the pure code it is: the finder-pattern search misses some addresses' codes
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code must hold exactly the address AppConfig uses for non-API calls.
        assertEquals(AppConfig.getInstance().getBaseUrlForNonApiCall(), text);
    }
}
