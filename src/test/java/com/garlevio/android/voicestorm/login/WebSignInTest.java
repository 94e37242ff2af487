/*
 * Opens the login screen the way a launch does: it builds Main from the launcher intent, then
 * builds the login activity from the intent Main started. It then asks that screen to open web
 * sign-in in SSO mode and returns the web view inside the web page's child fragment. One test gets
 * a token from the login API and builds the member address with it, an expiry one hour ahead, the
 * refresh token and the device id. It hands that address to the web view client and expects Main
 * to start with the session holding the member's id. The other test starts a load that never
 * finishes, advances the clock 15 seconds, and expects an alert offering retry.
 */
package com.garlevio.android.voicestorm.login;

import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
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
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import apptest.AppTestRule;
import app.api.LoginApi;
import app.net.AppConfig;
import app.net.NetworkManager;
import app.net.SessionManager;

/** The web sign-in page returns to the community's member address with a token; the member is signed in. A page that does not load offers a retry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebSignInTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Set by openWebSignIn; both tests read it after opening the page.
     */
    private LoginActivity login;

    /** The web sign-in page's view, opened from the launcher's sign-in screen as the SSO button does. */
    private WebView openWebSignIn() throws Exception {
        // The package manager's launch intent is the one a home-screen launcher sends.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitForText(login, "Client Community");

        // as the SSO button does
        login.launchWebRegistration(LoginMode.SsoSignIn, null, null, null, false);
        // Walks from the container's host through its primary navigation fragment to the web
        // fragment's child page, giving null until every level exists.
        Fragment page = waitFor(() -> {
            Fragment host = login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            Fragment web = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return web instanceof LoginWebFragment ? web.getChildFragmentManager().findFragmentById(R.id.container) : null;
        });
        // The web view exists only after the page has created its view.
        return waitFor(() -> page.getView() == null ? null : page.getView().findViewById(R.id.web_view));
    }

    @Test
    public void memberAddressWithTokenSignsIn() throws Exception {
        WebView webView = openWebSignIn();
        // The first load is the sign-in path with the mobile flag.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/Auth/LogIn?fromMobile=true"));

        // the community's web sign-in hands out a token for alex
        DsApiLogin token = NetworkManager.Companion.executeRequest(
                LoginApi.INSTANCE.login("alex.kim@client-site.example", null, "Member#2026",
                        DsApiEnums.UserActivitySourceEnum.Android, true),
                NetworkManager.instance.getClient(), NetworkManager.instance.getConfig()).result;
        // With the zone set to UTC, pattern letter X prints Z for the zero offset, so the expiry
        // reads as UTC one hour ahead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String url = AppConfig.getInstance().getBaseUrlForNonApiCall() + "/member/?token=" + token.token
                + "&expiration=" + format.format(new Date(System.currentTimeMillis() + 3600_000))
                + "&refreshToken=" + token.refreshToken + "&deviceId=" + token.deviceId;
        // True means the client handled the address itself instead of letting the web view load
        // it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));

        Intent started = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
        // The id is the same one the session holds after the form sign-in of this member
        // elsewhere.
        assertEquals(102L, SessionManager.getInstance().getUserId());
    }

    @Test
    public void pageThatDoesNotLoadOffersRetry() throws Exception {
        WebView webView = openWebSignIn();

        // the page starts loading and never finishes
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        // Advancing the main looper's clock by 15 seconds runs any work the client posted with a
        // delay once the page started.
        ShadowLooper.idleMainLooper(15_000, TimeUnit.MILLISECONDS);

        // getLatestDialog can be null; the instanceof check then fails the assert rather than
        // throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(login.getString(R.string.retry),
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
