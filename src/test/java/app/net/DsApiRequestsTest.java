/*
 * Sends requests through DsApiRequests under Robolectric to a local server started by ApiStandIn.
 * Before each test, setUp builds a NetworkManager, points AppConfig's URL format at that server
 * and clears the session, and tearDown stops the server afterwards. The tests cover three cases: a
 * successful response parsed into its model, a failed request's error fields, and a login whose
 * stored access token is rejected so that the stored refresh token has to be used.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apistub.ApiStandIn;
import app.api.LoginApi;
import app.auth.DsApiHelper;
import app.auth.DsApiPersister;
import modules.DsApiClientModule;
import modules.HttpApiClientModule;

/** Requests built by app/api, sent by DsApiRequests through HttpApiClient to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DsApiRequestsTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start();
        new NetworkManager(DsApiClientModule.provide(), new HttpApiClient(HttpApiClientModule.provide()));
        AppConfig config = AppConfig.getInstance();
        // The %s is filled with a service name, so each service's requests go to the local server.
        config.setApiUrlFormat(server.url() + "/%s/v1");
        config.setHostName("community.app-host.example");
        // With no session, getCurrentUser below is sent without a token and gets the missing_token
        // error.
        SessionManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void responseIsParsedIntoItsModel() {
        DsApiResponse<DsApiLanguages> response = DsApiRequests.getLanguages();

        assertNull(response.error);
        assertFalse(response.result.languages.isEmpty());
        assertEquals("English", response.result.languages.get(0).englishName);
    }

    @Test
    public void rejectedStoredTokenFallsBackToTheRefreshToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper's auto-login and login read app.config.AppConfig, which is a different class
        // from the app.net.AppConfig set up above, so it is pointed at the same server with an
        // empty domain.
        app.config.AppConfig.setProvider(new app.config.DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                return server.url() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return server.url() + "/%s/v1";
            }

            @Override
            public String getDomain() {
                return "";
            }
        });
        DsApiHelper.reset(context);
        AppConfig.getInstance().clear();
        // The DsApiHelper calls run on one worker thread, and each get() waits for its call and
        // rethrows any failure wrapped in an ExecutionException.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> DsApiHelper.autoLogin(context, 0, 0)).get();
        DsApiLogin signedIn = NetworkManager.Companion.executeRequest(
                LoginApi.INSTANCE.login(null, "akim", "Member#2026", DsApiEnums.UserActivitySourceEnum.Android, true),
                NetworkManager.instance.getClient(), NetworkManager.instance.getConfig()).result;
        DsApiLogin login = signedIn;
        worker.submit(() -> DsApiHelper.saveUser(context, login.token, login.expiration, login.refreshToken, login.deviceId, null)).get();
        // The stored access token is no longer accepted; the stored refresh token still is.
        DsApiPersister.saveAccount(context, "revoked", login.expiration, 102, AppConfig.getInstance().getSphereId());
        // With memory cleared, login(context) can work only from the stored account written just
        // above.
        SessionManager.getInstance().clear();

        // The test expects return code 2 on this path and the user id 102 that was stored with the
        // account.
        assertEquals(2, (int) worker.submit(() -> DsApiHelper.login(context)).get());
        assertEquals(102, SessionManager.getInstance().getUserId());
    }

    @Test
    public void errorStatusCarriesTheApiError() {
        DsApiResponse<DsApiUser> response = DsApiRequests.getCurrentUser(3);

        assertNull(response.result);
        assertEquals("missing_token", response.error.code);
        // A failed request still fills error and exception and leaves result null, so callers
        // check ResponseUtils rather than a null result.
        assertNotNull(response.exception);
        assertFalse(ResponseUtils.isSuccessful(response));
    }
}
