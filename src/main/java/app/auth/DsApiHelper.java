/*
 * Signs the user in against the remote API and keeps the session state (SessionManager) and the
 * community state (AppConfig) in step with the accounts stored by DsApiPersister. login tries four
 * credential sources in a fixed order and returns an integer code, which loginResultNames turns
 * into a readable name. saveUser applies new tokens on a trial basis and confirms them by loading
 * the current user. Only then does it commit them, load the community, persist the account and
 * wait for background fetches. autoLogin chains account selection, login and those loads at app
 * start, while reset, restart and logout drop the singleton and its cached state; worker-thread
 * methods block on network calls and latches.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.ui.LaunchState;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.util.NetworkTypes;
import app.util.ErrorMessages;
import app.util.LanguageManager;
import app.util.Utilities;
import app.util.WebViewCleaner;

import app.net.AppConfig;
import app.net.AuthSphereRequests;
import app.net.DsApiRequests;
import app.net.DsDates;
import app.net.NetworkManager;
import app.net.NetworkRequest;
import app.net.ResponseUtils;
import app.net.SessionManager;


import app.api.CommunityEndpoints;

import analytics.AnalyticsTracker;

/**
 * This class centralizes GarleVio API login calls and keeps the cached
 * session and community state up to date.
 */

public class DsApiHelper {

    private static final String TAG = "DsApiHelper";

    /**
     * Maps login result codes to names for logging. Positive codes and 0 are successes and
     * negative codes are errors; any code missing from this map is printed as a plain number by
     * describeResult.
     */
    private static final SparseArray<String> loginResultNames;

    static {
        // @formatter:off
        loginResultNames = new SparseArray<>(7);
        loginResultNames.put(2,         "LOGIN_SUCCESSFUL_REFRESH_TOKEN");
        loginResultNames.put(1,         "LOGIN_SUCCESSFUL_ACCESS_TOKEN");
        loginResultNames.put(0,         "LOGIN_SUCCESSFUL_ALREADY");
        loginResultNames.put(-1,        "LOGIN_ACCOUNT_NOT_FOUND ");
        loginResultNames.put(-2,        "LOGIN_ERROR_TOKEN");
        loginResultNames.put(-3,        "LOGIN_ERROR_NO_CREDENTIALS");
        loginResultNames.put(-4,        "LOGIN_ERROR_MUC");
        loginResultNames.put(-5,        "LOGIN_ERROR_BIOMETRIC_AUTH_FAILED");
        loginResultNames.put(-10,       "LOGIN_ERROR_NO_NETWORK_CONNECTION");
        loginResultNames.put(-20,       "LOGIN_ERROR_NETWORK_UNREACHABLE");
        // @formatter:on
    }

    /**
     * Runs the parallel fetches started by loadAccountDataAndWait and loadCommunityAndWait. A
     * cached pool creates threads on demand, so up to four tasks run at once instead of queueing.
     * The field is non-final and package-visible, which is why getExecutor recreates it when it is
     * null.
     */
    static Executor executor = Executors.newCachedThreadPool();

    /**
     * Created lazily by getInstance and set to null by reset, so the next getInstance builds a
     * fresh helper.
     */
    private static DsApiHelper instance;

    // -10: LOGIN_ERROR_NO_NETWORK_CONNECTION, -20: LOGIN_ERROR_NETWORK_UNREACHABLE
    public static Boolean isNetworkError(int loginResult) {
        // Only these two codes count as network failures. toLoginError returns -10 when the host
        // cannot be resolved but an active network exists, and -20 when there is no active
        // network.
        return loginResult == -10
                || loginResult == -20;
    }

    /**
     * Runtime community state from app.net.AppConfig, not the build settings class
     * app.config.AppConfig that the constructor reads by its full name.
     */
    private AppConfig communityState;
    private SessionManager sessionState;

    /**
     * If the package lookup throws, the defaults stay in place: client info "0.0" and "Android",
     * and package description "exception". Construction therefore goes on and still applies the
     * domain and URL settings.
     */
    private DsApiHelper(Context context) {
        String packageVersion = "0.0";
        String analyticsDeviceDesc = "Android";
        String versionName = "exception";
        try {
            // gather basic app info for auth requests
            PackageInfo packageInfo = DsApiPersister.getPackageInfo(context);
            // Example: package "a.b" with versionCode 42 and versionName "3.1" gives "a.b; vc:42;
            // vn:3.1".
            versionName = packageInfo.packageName + "; vc:" + packageInfo.versionCode + "; vn:" + packageInfo.versionName;
            packageVersion = packageInfo.versionName;
            analyticsDeviceDesc = "Android; OS " + Build.VERSION.RELEASE + "; SDK " + Build.VERSION.SDK_INT
                        + "; app " + packageInfo.versionName + "; app code " + packageInfo.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "Exception in constructor", e);
        }

        communityState = AppConfig.getInstance();
        communityState.setClientInfo(packageVersion, analyticsDeviceDesc);
        communityState.setPackageDescription(versionName);
        communityState.setDomain(app.config.AppConfig.getDomain());
        communityState.setApiUrlFormat(app.config.AppConfig.getApiUrlFormat());
        communityState.setLoginUrl(app.config.AppConfig.getLoginUrl());
        communityState.setDebugLogging(app.config.AppConfig.isDebugLogging());
        communityState.setCustomDomain(app.config.AppConfig.isCustomDomain());

        // wire up session manager
        sessionState = SessionManager.getInstance();
    }

    /**
     * Called only from reset, just before the instance is dropped, so a new account starts with no
     * leftover session or community values.
     */
    private void clearState() {
        sessionState.clear();
        communityState.clear();
    }

    /**
     * Order: WebView data is cleared first, then the old instance's state is wiped, then a new
     * instance is built at once. The new instance re-applies client info and domain settings to
     * the community state. With no existing instance, only the WebView clearing and the
     * construction happen.
     */
    public static void reset(Context context) {
        WebViewCleaner.clear();
        if (instance != null) {
            instance.clearState();
            instance = null;
        }
        getInstance(context);
    }

    /*
        resets the helper and the post cache, then reapplies the locale of the current account
     */
    public static void restart(Context context) {

        // Resets first, so the locale below is applied to freshly initialised state.
        reset(context);

        PostRepository.clear();

        AppConfig communityState = AppConfig.getInstance();

        // The current account's primaryLanguage is read directly, so restart expects
        // DsApiPersister to have a current account.
        LanguageManager.applyLocale(context, communityState, DsApiPersister.getCurrentAccount(context).primaryLanguage);
        LanguageManager.updateActivityLocale(context);
    }

    public static void logout(Context context) {
        // The user and sphere ids are read before reset, because reset clears the session and
        // community state they come from.
        DsApiPersister.clearAccount(context, SessionManager.getInstance().getUserId(), AppConfig.getInstance().getSphereId());
        DsApiHelper.reset(context);
    }

    /**
     * Recreates the pool if the field was set to null, so callers always get a usable executor.
     */
    private static Executor getExecutor() {
        if(executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * During login if there's a valid user issue requests to load the most commonly used data not already loaded.
     *
     * @param communityState current community state object
     */
    @SuppressWarnings("ConstantConditions")
    @WorkerThread
    private static void loadAccountDataAndWait(AppConfig communityState) {
        // Reads community settings, so the community must already be loaded, as it is in saveUser
        // and autoLogin. The latch count matches the tasks submitted: areas, languages and message
        // sync make 3, and report counts add a 4th when the hierarchy is enabled.
        boolean hierarchyEnabled = communityState.getSettings().enableOrganizationalHierarchy;
        int itemCount = 3;
        if (hierarchyEnabled) {
            itemCount++;
        }
        CountDownLatch countDownLatchAll = new CountDownLatch(itemCount);
        // call all requests, but wait for defined number of them to finish
        getExecutor().execute(() -> fetchDedicatedAreas(communityState, countDownLatchAll));
        getExecutor().execute(() -> fetchLanguages(communityState, countDownLatchAll));
        if (hierarchyEnabled) {
            getExecutor().execute(() -> fetchReportCounts(countDownLatchAll));
        }
        getExecutor().execute(() -> syncMessages(countDownLatchAll));

        try {
            // Blocks the calling worker thread. If interrupted, it prints the trace and returns
            // without waiting for the remaining tasks.
            countDownLatchAll.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches Community and waits for the result
     *
     * @param communityState current community state object
     */
    @WorkerThread
    private static void loadCommunityAndWait(AppConfig communityState) {
        // A single-task latch makes the pooled fetch behave like a synchronous call. If the fetch
        // fails, the community state keeps whatever it held before.
        CountDownLatch countDownLatchAll = new CountDownLatch(1);

        getExecutor().execute(() -> fetchCommunity(communityState, countDownLatchAll));

        try {
            countDownLatchAll.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*
     * Validates the given tokens by loading the user; on success stores them in the session and the account store.
     */
    @WorkerThread
    public static DsApiResponse<DsApiUser> saveUser(
            Context context,
            String accessToken,
            Date expiration,
            String refreshToken,
            String deviceId,
            String loginMethod
    ) {

        // A token is printed as-is only when it is null or empty; any other value is logged as
        // "<hidden>".
        Log.d(TAG, "saveUser: context: " + context
                + ", accessToken: " + (TextUtils.isEmpty(accessToken) ? accessToken : "<hidden>")
                + ", expirationDate: " + DsDates.format(expiration)
                + ", refreshToken: " + (TextUtils.isEmpty(refreshToken) ? refreshToken : "<hidden>")
                + ", deviceId: " + deviceId
                + ", loginMethod: " + loginMethod
        );

        // Don't save anything if the access token is already expired
        if (expiration.before(new Date())) {
            // Returns an error response before the session is touched. An expiration equal to the
            // current moment is not "before" it and passes.
            return new DsApiResponse<>(new DsApiError("access_token_expired"));
        }

        // Makes sure the helper exists, so its session manager is set up.
        DsApiHelper requests = getInstance(context);

        SessionManager session = requests.getSessionManager();

        // save off the current session values
        String accessTokenCur = session.getAccessToken();
        // Kept so the previous token and expiration can be put back if the new token fails
        // validation.
        Date expirationCur = session.getExpiration();

        // getCurrentUser takes no token argument, so the new values are placed in the session
        // first for the request to use.
        session.setAccessToken(accessToken);
        session.setExpiration(expiration);

        DsApiResponse<DsApiUser> newLogin = DsApiRequests.getCurrentUser(3);

        // Success requires both a successful status and a non-null user.
        if (ResponseUtils.isSuccess(newLogin) && newLogin.result != null) {

            // all is good, so now we can 'commit' the parameters
            session.clear();
            session.setAccessToken(accessToken);
            session.setExpiration(expiration);
            session.setRefreshToken(refreshToken);
            session.setDeviceId(deviceId);
            session.setUser(newLogin.result);

            AppConfig communityState = AppConfig.getInstance();

            // The community must load first, because its settings and theme are read right below.
            loadCommunityAndWait(communityState);

            // Only the persisted copy loses the credentials; the session already holds them, so
            // the current process stays signed in.
            if (!communityState.getSettings().usePersistentAuthentication) {
                // don't persist the credentials
                accessToken = null;
                refreshToken = null;
                expiration = null;
                deviceId = null;
            }

            // Uses the user just stored in the session, falling back to the community theme's
            // logo.
            String logoUrl = getCurrentLogoUrl();

            Integer accentColor = null;
            if (!TextUtils.isEmpty(communityState.getTheme().mobileAccentColor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as "#12", while getAccentColor goes through Utilities.parseColor instead.
                accentColor = Color.parseColor(communityState.getTheme().mobileAccentColor);
            }

            // persist the account
            DsApiPersister.saveAccountDetails(
                    context,
                    accessToken, expiration, refreshToken, deviceId, newLogin.result,
                    communityState.getDomain(), communityState.getHostName(), communityState.getSphereId(), communityState.getSphere(),
                    logoUrl, accentColor, loginMethod, (newLogin.result != null) ? newLogin.result.primaryLanguage : null);

            // Passes the same logo URL that was just persisted with the account.
            DsApiPersister.saveImage(context, logoUrl);

            // Runs last and blocks until dedicated areas, languages, message sync and, if enabled,
            // report counts have finished.
            loadAccountDataAndWait(communityState);

        } else {
            // restore the previous session values, no change
            session.setAccessToken(accessTokenCur);
            session.setExpiration(expirationCur);
        }

        return newLogin;
    }

    /**
     * Returns 0 when already signed in, 1 when signed in via an access token, 2 via a refresh
     * token, or a negative error. Sources are tried in order: session token, stored token, session
     * refresh token, stored refresh settings. A failed step stores its code in loginResult and the
     * next step still runs. Example: if the stored token fails with UnknownHostException on an
     * active network and no refresh source exists, the result is -10 rather than -3.
     */
    @SuppressWarnings("ConstantConditions")
    @WorkerThread
    public static int login(Context context) {

        DsApiHelper requests = getInstance(context);
        SessionManager session = requests.getSessionManager();

        // Sets up the host name before any request is made.
        DsApiPersister.initHostname(context);

        int loginResult = 0;

        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isExpired()) {

            // A cached user means the token was already validated, so no request is made.
            if (session.getUser() != null) {
                return 0; // LOGIN_SUCCESSFUL_ALREADY
            }

            // validate token; get user and save state
            DsApiResponse<DsApiUser> userResponse = DsApiRequests.getCurrentUser(3);
            if (ResponseUtils.isSuccess(userResponse) && userResponse.result != null) {
                session.setUser(userResponse.result);
                return 0; // LOGIN_SUCCESSFUL_ALREADY
            }

            loginResult = toLoginError(context, userResponse);
        }
        else
        {
            TextUtils.isEmpty(session.getAccessToken());
        }

        DsApiPersister.AccessSettings accessSettings = DsApiPersister.getAccessSettings(context);
        // Stored settings replace the session token only when they are present and valid;
        // otherwise the session keeps its current values.
        if (accessSettings != null && !accessSettings.isInvalid()) {

            session.setAccessToken(accessSettings.accessToken);
            session.setExpiration(accessSettings.expirationDate);
        }

        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isExpired()) {

            // validate token; get user and save state
            DsApiResponse<DsApiUser> userResponse = DsApiRequests.getCurrentUser(3);
            if (ResponseUtils.isSuccess(userResponse) && userResponse.result != null) {
                session.setUser(userResponse.result);
                return 1; // LOGIN_SUCCESSFUL_ACCESS_TOKEN
            }

            loginResult = toLoginError(context, userResponse);
        }
        else
        {
            TextUtils.isEmpty(session.getAccessToken());
        }

        // Both a refresh token and a device id are needed; loginWithCredentials also saves the
        // returned session through saveUser.
        if (!TextUtils.isEmpty(session.getRefreshToken()) && !TextUtils.isEmpty(session.getDeviceId())) {

            DsApiResponse<DsApiLogin> loginWithToken = loginWithCredentials(context, session.getRefreshToken(), session.getDeviceId());
            if (ResponseUtils.isSuccess(loginWithToken)) {
                return 2; // LOGIN_SUCCESSFUL_REFRESH_TOKEN
            }

            loginResult = toLoginError(context, loginWithToken);
        }

        DsApiPersister.RefreshSettings refreshSettings = DsApiPersister.getRefreshSettings(context);
        // The last source. On failure the session is cleared and this step's error is returned,
        // replacing any earlier error code.
        if (refreshSettings != null && !refreshSettings.isIncomplete()) {

            DsApiResponse<DsApiLogin> loginWithToken = loginWithCredentials(context, refreshSettings.refreshToken, refreshSettings.deviceId);
            if (ResponseUtils.isSuccess(loginWithToken)) {
                return 2; // LOGIN_SUCCESSFUL_REFRESH_TOKEN
            }

            session.clear();

            int loginError = toLoginError(context, loginWithToken);
            return loginError;
        }

        // Nothing succeeded. loginResult is negative only if some step ran and failed; if no
        // source was tried, the result is -3.
        session.clear();

        if (loginResult < 0) {
            return loginResult;
        }

        return -3; // LOGIN_ERROR_NO_CREDENTIALS
    }


    /**
     * Accent color for the user currently in the session; see getAccentColor for the fallback
     * order.
     */
    public static Integer getCurrentAccentColor() {
        SessionManager sessionManager = SessionManager.getInstance();
        return getAccentColor(sessionManager.getUser());
    }

    /**
     * Order: the user theme's primaryColorMobile, then the community theme's mobileAccentColor,
     * then null. A user theme with an empty color also falls back to the community color.
     */
    public static Integer getAccentColor(@Nullable DsApiUser user) {

        String hexColor = null;
        if (user != null && user.theme != null && !TextUtils.isEmpty(user.theme.primaryColorMobile)) {
            hexColor = user.theme.primaryColorMobile;
        // otherwise use the community's accent color
        } else {
            DsApiCommunityTheme communityTheme = AppConfig.getInstance().getTheme();
            if (communityTheme != null) {
                hexColor = communityTheme.mobileAccentColor;
            }
        }

        Integer accentColor = null;
        if (!TextUtils.isEmpty(hexColor)) {
            accentColor = Utilities.parseColor(hexColor);
        }

        return accentColor;
    }

    public static String getCurrentLogoUrl() {
        SessionManager sessionManager = SessionManager.getInstance();
        return getLogoUrl(sessionManager.getUser());
    }

    /**
     * The user logo wins whenever it is non-null, even if it is an empty string, because only null
     * is checked; otherwise the community theme's squareLogoUrl is used.
     */
    public static String getLogoUrl(@Nullable DsApiUser user) {

        String logoUrl = null;
        if (user != null && user.theme != null && user.theme.squareLogoUrl != null) {
            logoUrl = user.theme.squareLogoUrl;
        } else {
            logoUrl = AppConfig.getInstance().getTheme().squareLogoUrl;
        }

        return logoUrl;
    }

    /**
     * Example: -10 gives "LOGIN_ERROR_NO_NETWORK_CONNECTION", while an unmapped code such as 5
     * gives "5".
     */
    public static String describeResult(int result) {

        if (loginResultNames != null) {
            String name = loginResultNames.get(result);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return Integer.toString(result);
    }

    /**
     * Requests the community with the wider set of includes and passes it to setCommunity.
     * Dedicated areas and links are copied to PostRepository only when present. The count-down
     * runs on failure too, so the waiting caller is released.
     */
    private static void fetchDedicatedAreas(AppConfig communityState, CountDownLatch countDownLatchAll) {
        DsApiResponse<DsApiCommunity> communityResponse = DsApiRequests.getCommunity(Utilities.asNonNullList(new DsApiEnums.CommunityIncludesEnum[]{
                DsApiEnums.CommunityIncludesEnum.DedicatedAreas, DsApiEnums.CommunityIncludesEnum.Languages,
                DsApiEnums.CommunityIncludesEnum.Links, DsApiEnums.CommunityIncludesEnum.Localizations,
                DsApiEnums.CommunityIncludesEnum.OtherSharingOptions, DsApiEnums.CommunityIncludesEnum.Providers}));
        if(ResponseUtils.isSuccess(communityResponse)) {
            if (communityResponse.result != null) {
                communityState.setCommunity(communityResponse.result);
                if (communityResponse.result.dedicatedAreas != null) {
                    PostRepository.setDedicatedAreas(communityResponse.result.dedicatedAreas);
                }
                if (communityResponse.result.links != null) {
                    PostRepository.setLinks(communityResponse.result.links);
                }
            }
        }
        countDownLatchAll.countDown();
    }

    private static void fetchLanguages(AppConfig communityState, CountDownLatch countDownLatchAll) {
        // On success, the language lists and the content-language selection flag are copied into
        // the community state.
        DsApiResponse<DsApiLanguages> langResponse = DsApiRequests.getLanguages();
        if(ResponseUtils.isSuccess(langResponse)) {
            communityState.setLanguages(langResponse.result.languages);
            communityState.setContentLanguages(langResponse.result.contentLanguages);
            communityState.setShowUserContentLanguageSelection(langResponse.result.showUserContentLanguageSelection);
        }
        countDownLatchAll.countDown();
    }

    private static void fetchReportCounts(CountDownLatch countDownLatchAll) {
        SessionManager sessionState = SessionManager.getInstance();
        // Uses the session's user id, so a user must already be set, as saveUser and login do
        // before this runs.
        DsApiResponse<DsApiUserOrgReportCounts> reportCountsResponse = DsApiRequests.getUserOrgReportCounts(sessionState.getUserId());
        if(ResponseUtils.isSuccess(reportCountsResponse)) {
            if(reportCountsResponse.result != null) {
                sessionState.setOrgReportCounts(reportCountsResponse.result);
            }
        }
        countDownLatchAll.countDown();
    }

    private static void syncMessages(CountDownLatch countDownLatchAll) {
        SessionManager sessionState = SessionManager.getInstance();
        // The latch is released only after sync returns, so loadAccountDataAndWait also waits for
        // it.
        AnalyticsTracker.INSTANCE.sync(sessionState.getUserId());
        countDownLatchAll.countDown();
    }

    private static void fetchCommunity(AppConfig communityState, CountDownLatch countDownLatchAll) {
        // Requests only Info, Settings and Theme, which are the parts read right after loading:
        // the persistence setting, the theme colors and logo, and the info name.
        DsApiResponse<DsApiCommunity> result = DsApiRequests.getCommunity(Utilities.asNonNullList(new DsApiEnums.CommunityIncludesEnum[]{
                DsApiEnums.CommunityIncludesEnum.Info, DsApiEnums.CommunityIncludesEnum.Settings,
                DsApiEnums.CommunityIncludesEnum.Theme}));
        if(ResponseUtils.isSuccess(result)) {
            if(result.result != null) {
                communityState.setCommunity(result.result);
            }
        }

        countDownLatchAll.countDown();
    }

    /**
     * Logs in with the given token pair and then saves the returned session via saveUser.
     * <p>
     * We do each step synchronously so the UI can present the right error message in the final result.
     *
     */
    @WorkerThread
    private static DsApiResponse<DsApiLogin> loginWithCredentials(Context context, String trustToken, String refreshToken) {

        // Callers pass the refresh token as trustToken and the device id as refreshToken; the
        // session is saved with a null login method.
        DsApiResponse<DsApiLogin> loginWithToken = DsApiRequests.loginWithToken(trustToken, refreshToken, DsApiEnums.UserActivitySourceEnum.Android);
        if (ResponseUtils.isSuccess(loginWithToken)) {
            if (loginWithToken.result != null) {

                DsApiResponse<DsApiUser> saveUser = saveUser(
                        context,
                        loginWithToken.result.token, loginWithToken.result.expiration, loginWithToken.result.refreshToken,
                        loginWithToken.result.deviceId,
                        null);
                // If validation or saving fails, its error and exception are copied onto the login
                // response, so the caller's toLoginError sees the real cause.
                if (ResponseUtils.isSuccess(saveUser)) {
                    loginWithToken.result.user = saveUser.result;
                } else {
                    loginWithToken.error = saveUser.error;
                    loginWithToken.exception = saveUser.exception;
                }

            }
        }

        return loginWithToken;
    }



    /**
     * Only UnknownHostException is treated as a network case. A multi-user community error gives
     * -4, and any other error or exception gives -2. Example: an expired refresh token with no
     * exception gives -2.
     */
    private static int toLoginError(Context context, DsApiResponse<?> response) {
        int loginError;
        if (response.exception instanceof UnknownHostException) {

            if (NetworkTypes.getActiveNetwork(context) != null) {
                loginError = -10; // LOGIN_ERROR_NO_NETWORK_CONNECTION
            } else {
                loginError = -20; // LOGIN_ERROR_NETWORK_UNREACHABLE
            }

        } else if (ErrorMessages.isMucError(response.error)) {
            loginError = -4; // LOGIN_ERROR_MUC
        } else {
            loginError = -2; // LOGIN_ERROR_TOKEN
        }
        return loginError;
    }

    /**
     * Synchronized, so concurrent first calls build only one helper.
     */
    public static synchronized DsApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DsApiHelper(context);
        }

        return instance;
    }

    /**
     * Returned by autoLogin. loginResult holds a login code, or an error code from the access-host
     * lookup if that step failed.
     */
    public static class InitAccountResult {
        public int loginResult;
        public int accountResult;       // DsApiPersister.selectAccount()
        public DsApiError error;

        public Boolean hasNetworkError() {
            return isNetworkError(loginResult);
        }

        @Override
        public String toString() {
            return "InitAccountResult{" +
                    "loginResult=" + describeResult(loginResult) +
                    ", accountResult=" + accountResult +
                    ", error=" + error +
                    '}';
        }
    }

    /**
     * Call this to do a login in the background and load the community and account data.
     * <p>
     *
     * @param context        context
     * @param userSelected   account to select first when greater than 0
     * @param sphereSelected sphere passed on to DsApiPersister.selectAccount
     */
    @WorkerThread
    public static InitAccountResult autoLogin(Context context, long userSelected, long sphereSelected) {
        InitAccountResult result = new InitAccountResult();
        // A value of 0 or less skips account selection and signs in with whatever account is
        // current.
        if (0 < userSelected) {
            int accountResult = DsApiPersister.selectAccount(context, userSelected, sphereSelected);
            // Any non-zero selection result resets the helper and the post cache, so the chosen
            // account starts clean. A result of -1 then returns early with both codes set to -1.
            if (accountResult != 0) {
                DsApiHelper.reset(context);
                PostRepository.clear();
            }
            if (accountResult == -1) {
                result.accountResult = -1;
                result.loginResult = -1; // LOGIN_ACCOUNT_NOT_FOUND
                return result;
            }
        }

        DsApiPersister.initHostname(context);
        DsApiHelper requests = getInstance(context);

        SessionManager session = requests.getSessionManager();
        AppConfig communityState = requests.getCommunityState();
        // A network error code (-10 or -20) skips all the loading below, including clearing the
        // launch flag.
        result.loginResult = DsApiHelper.login(context);

        Log.e(TAG, "attemptAutoLogin returned: " + DsApiHelper.describeResult(result.loginResult));

        // unless the network is unavailable, load a few things up (only synchronously)
        if (result.loginResult != -10 && result.loginResult != -20) {

            // LOGIN_SUCCESSFUL_ACCESS_TOKEN or LOGIN_SUCCESSFUL_ALREADY
            if (result.loginResult == 1 || result.loginResult == 0) {
                // Codes 0 and 1 mean the refresh token was not used, so it is copied from storage
                // into the session for later use.
                DsApiPersister.RefreshSettings refreshSettings = DsApiPersister.getRefreshSettings(context);
                if (refreshSettings != null && !refreshSettings.isIncomplete()) {
                    session.setRefreshToken(refreshSettings.refreshToken);
                    session.setDeviceId(refreshSettings.deviceId);
                }
            }

            // Community loading runs only when a host name is known.
            if (!TextUtils.isEmpty(communityState.getHostName())) {

                // the settings checked below are only there once the community is loaded
                loadCommunityAndWait(communityState);

                // Only the stored account is removed; the session keeps its credentials for this
                // run.
                if (!communityState.getSettings().usePersistentAuthentication) {
                    // don't keep the credentials stored
                    DsApiPersister.clearAccount(context, SessionManager.getInstance().getUserId(), AppConfig.getInstance().getSphereId());
                }

                // The stored domain is filled only when empty; an existing value is kept even if
                // it differs from the build domain.
                String savedDomain = DsApiPersister.getString(context, "pref123");
                String domain = app.config.AppConfig.getDomain();
                if (TextUtils.isEmpty(savedDomain)) {
                    Log.d(TAG, "initAccounts: DsApiPersister has empty Base Domain: " + savedDomain
                                + ", replacing with DsApiCustomization Base Domain: " + domain);
                    DsApiPersister.setString(context, "pref123", domain);
                }

                String savedSphereName = DsApiPersister.getString(context, "pref114");
                String sphereName = communityState.getInfo().name;
                // The stored name is updated only when the community name is non-empty and differs
                // from it.
                if (!TextUtils.isEmpty(sphereName) && !Utilities.equalsNullSafe(savedSphereName, sphereName)) {
                    Log.d(TAG, "initAccounts: DsApiPersister has Sphere Name: " + savedSphereName
                                + ", replacing with DsApiCommunityInfo.communityName: " + sphereName);

                    DsApiPersister.setString(context, "pref114", sphereName);
                }

                // store the current accent color
                Integer savedAccentColor = DsApiPersister.getColor(context, "pref117");
                Integer accentColor = getCurrentAccentColor();
                // Compared null-safely, so a change to or from null is also written.
                if (!Utilities.equalsNullSafe(savedAccentColor, accentColor)) {
                    DsApiPersister.setColor(context, "pref117", accentColor);
                }

                // SESSION: set sphere logo
                String logoUrl = getCurrentLogoUrl();
                // The logo is saved again when its file is missing or the string stored under
                // pref120 differs from the current URL.
                if (!TextUtils.isEmpty(logoUrl)) {
                    String fileName = DsApiPersister.getString(context, "pref120");
                    if (!DsApiPersister.getLogoFile(context, logoUrl).exists() || !logoUrl.equals(fileName)) {
                        // replace logo with correct image
                        DsApiPersister.setNote(context, logoUrl);
                        DsApiPersister.saveImage(context, DsApiPersister.getNote(context));
                    }
                }

                // Blocks until the account data tasks finish.
                loadAccountDataAndWait(communityState);
            }

            // Resolves the sphere for the configured access host and loads the community with the
            // Registration and Languages includes. The request carries overrideLang when a
            // language tag is available. A failure here overwrites loginResult with toLoginError,
            // even after a successful login.
            if (app.config.AppConfig.getAccessHost() != null) {
                DsApiResponse<DsApiAuthGetSphere> sphereResponse = AuthSphereRequests.searchSpheres(app.config.AppConfig.getAccessHost());
                if (ResponseUtils.isSuccess(sphereResponse) && sphereResponse.result != null && sphereResponse.result.hostName != null) {

                    // set accesshost
                    communityState.setSphere(sphereResponse.result);
                    communityState.setHostName(sphereResponse.result.hostName);

                    NetworkRequest<DsApiCommunity> request = CommunityEndpoints.INSTANCE.getCommunity(Utilities.asNonNullList(new DsApiEnums.CommunityIncludesEnum[]{
                            DsApiEnums.CommunityIncludesEnum.Info, DsApiEnums.CommunityIncludesEnum.Settings,
                            DsApiEnums.CommunityIncludesEnum.Theme, DsApiEnums.CommunityIncludesEnum.Registration,
                            DsApiEnums.CommunityIncludesEnum.Languages}));

                    // The user's language is used if a user is set; otherwise null is passed.
                    // applyLocale runs before the tag is read for the request.
                    LanguageManager.applyLocale(context, communityState, session != null && session.getUser() != null ? session.getUser().primaryLanguage : null);
                    String langTag = LanguageManager.getLanguageTag();
                    if (!TextUtils.isEmpty(langTag) && langTag != null) {
                        request = request.toBuilder().addParameter("overrideLang", langTag).build();
                    }

                    DsApiResponse<DsApiCommunity> communityResponse = NetworkManager.Companion.executeRequest(request, NetworkManager.instance.getClient(), NetworkManager.instance.getConfig());
                    if (ResponseUtils.isSuccess(communityResponse) && communityResponse.result != null) {
                        communityState.setCommunity(communityResponse.result);
                    } else {
                        result.loginResult = toLoginError(context, communityResponse);
                    }
                } else {
                    result.loginResult = toLoginError(context, sphereResponse);
                }
            }

            if (session != null) {
                // Copies the stored pref118 flag into the session.
                session.setPref118Enabled(DsApiPersister.isPref118Enabled(context));
            }

            // Applies the locale again after all loading, using the user's language when a user is
            // set.
            LanguageManager.applyLocale(context, communityState, session != null && session.getUser() != null ? session.getUser().primaryLanguage : null);

            LaunchState.getInstance().setLaunching(false);
        }

        return result;
    }

    /** Whether the community lets the app keep the member signed in across starts. */
    public boolean hasPersistentSession() {
        // Reads the settings of this instance's community state, so the community must be loaded
        // first.
        return communityState.getSettings().usePersistentAuthentication;
    }

    public boolean isLoggedIn() {
        // Delegates to this instance's session manager.
        return getSessionManager().isLoggedIn();
    }

    public SessionManager getSessionManager() {
        return sessionState;
    }

    public AppConfig getCommunityState() {
        return communityState;
    }
}
