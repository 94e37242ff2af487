package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistub.ApiStandIn;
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
        config.setApiUrlFormat(server.url() + "/%s/v1");
        config.setHostName("community.app-host.example");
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
    public void errorStatusCarriesTheApiError() {
        DsApiResponse<DsApiUser> response = DsApiRequests.getUserById(3);

        assertNull(response.result);
        assertEquals("missing_token", response.error.code);
        assertNotNull(response.exception);
        assertFalse(ResponseUtils.isSuccessful(response));
    }
}
