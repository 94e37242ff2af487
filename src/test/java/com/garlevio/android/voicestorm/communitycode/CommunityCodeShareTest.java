package com.garlevio.android.voicestorm.communitycode;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.AppConfig;

/** Job 78e: the community code screen shows the community's name and a QR code of its address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityCodeShareTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void showsTheCommunityQrCode() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        HelperActivity screen = Robolectric.buildActivity(HelperActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new CommunityCodeShareFragment()).commitNow();
        waitForText(screen, "Client Community");
        show(screen);

        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.community_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(AppConfig.getInstance().getBaseUrlForNonApiCall(), text);
    }
}
