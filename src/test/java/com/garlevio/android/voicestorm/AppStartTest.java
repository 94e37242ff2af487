package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.concurrent.Executors;

import com.garlevio.android.voicestorm.login.LoginActivity;

import apistub.ApiStandIn;
import app.api.LoginApi;
import app.auth.DsApiHelper;
import app.net.NetworkManager;
import app.net.SessionManager;
import app.config.AppConfig;
import app.config.DefaultAppConfig;

/**
 * The start: the manifest's launcher runs against the API stand-in. Each screen reached is saved
 * as a PNG under target/screenshots and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start();
        // A device answers an empty bundle when no restrictions are set; Robolectric's default is null.
        shadowOf((RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(new Bundle());
        // The stand-in takes the place of the login service and the community's API.
        AppConfig.setProvider(new DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                return server.url() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return server.url() + "/%s/v1";
            }

            // No custom domain, so a saved account keeps the login service above.
            @Override
            public String getDomain() {
                return "";
            }
        });
        // A new start of the app's state: what an earlier start left in memory is dropped.
        DsApiHelper.reset(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensSignInWithTheCommunityThenHomeOnceSignedIn() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        show(main);

        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-3, next.getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitFor(() -> texts(login.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Client Community")) ? true : null);
        show(login);

        // Once signed in, the next start opens the home screen.
        Context context = RuntimeEnvironment.getApplication();
        DsApiResponse<DsApiLogin> signIn = NetworkManager.Companion.executeRequest(
                LoginApi.INSTANCE.login("alex.kim@client-site.example", null, "Member#2026", DsApiEnums.UserActivitySourceEnum.Android, true),
                NetworkManager.instance.getClient(), NetworkManager.instance.getConfig());
        DsApiLogin signedIn = signIn.result;
        // Signing in stores the session as the sign-in screens do, off the main thread.
        DsApiResponse<DsApiUser> saved = Executors.newSingleThreadExecutor().submit(() -> DsApiHelper.saveUser(context,
                signedIn.token, signedIn.expiration, signedIn.refreshToken, signedIn.deviceId, null)).get();
        assertEquals(102, saved.result.id);
        // A new start: nothing in memory, only what was stored.
        SessionManager.getInstance().clear();
        app.net.AppConfig.getInstance().clear();

        Activity restarted = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent home = waitFor(() -> shadowOf(restarted).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.feed.HomeActivity", home.getComponent().getClassName());
        assertEquals(102, SessionManager.getInstance().getUserId());
    }

    /** Runs the main looper until the supplier gives something, for at most 20 seconds. */
    private static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Saves the screen as a PNG and prints its texts. */
    private static void show(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + file + "): " + texts(root));
    }
}
