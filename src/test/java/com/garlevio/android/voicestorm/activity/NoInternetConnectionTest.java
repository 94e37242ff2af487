/*
 * Restarts the app with its login and API addresses built from a host that cannot resolve, and
 * checks that the launcher opens the no-connection screen. It then points the addresses back at
 * the server, taps try again and checks home follows. The provider calls base() each time an
 * address is requested, and base() reads the offline field. Flipping the field therefore changes
 * both addresses without installing a new provider.
 */
package com.garlevio.android.voicestorm.activity;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.auth.DsApiHelper;
import app.config.AppConfig;
import app.config.DefaultAppConfig;
import apptest.AppTestRule;

/** The launcher opens the no-connection screen when the API's host can't be found; "try again" starts over and reaches home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoInternetConnectionTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Read by base() on every call. When true, both the login and API addresses use the
     * unresolvable host.
     */
    private boolean offline;

    @Test
    public void tryAgainStartsOver() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // the next start finds no server: a host name that never resolves
        offline = true;
        AppConfig.setProvider(new DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                return base() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return base() + "/%s/v1";
            }

            @Override
            public String getDomain() {
                return "";
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // The helper is reset after each change to offline, so the next launch starts over with
        // the addresses the provider now gives.
        DsApiHelper.reset(context);
        // The package's launch intent starts Main as a launcher tap would, with the signed-in
        // session still stored.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Activity noConnection = next(main);
        assertEquals(NoInternetConnectionActivity.class, noConnection.getClass());
        show(noConnection);
        // the connection is back: the app's API address points at the server again
        offline = false;
        DsApiHelper.reset(context);
        noConnection.findViewById(R.id.nic_try_again).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(noConnection).getResultCode());
        // Robolectric does not pass the finished screen's result back to the launcher by itself,
        // so the OK result is handed to Main here. Main then goes on to HomeActivity.
        shadowOf(main).receiveResult(noConnection.getIntent(), Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class, next(main).getClass());
    }

    private String base() {
        return offline ? "http://api.offline.invalid" : app.server.url();
    }
}
