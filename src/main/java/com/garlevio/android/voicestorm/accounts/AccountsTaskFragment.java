/*
 * A retained fragment with no view that queues account logout and sphere lookups on the app job
 * manager. It hands results back on the main thread through runOrQueue to a Callback supplied by
 * the accounts fragment. getOrCreate reuses one instance by tag, and setRetainInstance keeps it
 * across configuration changes. Logout logs in first, and only if that succeeds does it unregister
 * the device and log out on the server. Sphere loading fetches each account's sphere from its own
 * host.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.PostRepository;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.analytics.Logout;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import app.task.BackgroundTask;

import analytics.EventDispatcher;

import app.push.FcmRegistrar;

import app.net.AuthSphereRequests;
import app.net.AppConfig;
import app.net.ApiLogger;
import app.net.DsApiRequests;

import app.auth.DsApiHelper;
import app.auth.DsApiPersister.Account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Used by the AccountsFragment for background calls involving logging out
 * from accounts.
 */
public class AccountsTaskFragment extends TaskFragment {
  /**
   * code is the login result; both responses are null when that code is negative.
   */
  private static class LogoutResult {
    int code;
    DsApiResponse<DsApiSuccess> unregisterResponse;
    DsApiResponse<DsApiSuccess> logoutResponse;

    LogoutResult(int _code, DsApiResponse<DsApiSuccess> _unregisterResponse,
        DsApiResponse<DsApiSuccess> _logoutResponse) {
      code = _code;
      unregisterResponse = _unregisterResponse;
      logoutResponse = _logoutResponse;
    }
  }

  public static final String fragmentTag =
      AccountsTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Looks up by fragmentTag so repeated calls from the accounts fragment share one instance.
   */
  public static AccountsTaskFragment getOrCreate(FragmentManager fm) {
    AccountsTaskFragment taskFragment =
        (AccountsTaskFragment) fm.findFragmentByTag(
            AccountsTaskFragment.fragmentTag);

    if (taskFragment == null) {
      taskFragment = new AccountsTaskFragment();
      taskFragment.setRetainInstance(true);

      fm.beginTransaction().add(taskFragment,
          AccountsTaskFragment.fragmentTag).commit();
    }

    return taskFragment;
  }

  /**
   * Runs as a job. The callback receives the activity, then the login code and the two responses,
   * which follow the two withArgs values to fill onLogout's parameters.
   */
  private void performLogout(final Context context, final Callback listener) {
    VoiceStormApp.appContext.getJobManager().add(
        new ApiRequestTask<LogoutResult>() {
          @Override
          public DsApiResponse<LogoutResult> fetchResponse() {
            LogoutResult result = null;

            int code = DsApiHelper.login(context);
            // Server calls are made only after a non-negative login code.
            if (code >= 0) {
              DsApiResponse<DsApiSuccess> unregisterResponse =
                  FcmRegistrar.syncDevice(context);
              ApiLogger.logResponse(
                  "AccountsTaskFragment", "unregisterMobileDeviceFromServer",
                  unregisterResponse);

              DsApiResponse<DsApiSuccess> logoutResponse =
                  DsApiRequests.logout();
              ApiLogger.logResponse(
                  "AccountsTaskFragment", "postLogout", logoutResponse);
              result = new LogoutResult(code, unregisterResponse, logoutResponse);
            } else {
              Log.w("AccountsTaskFragment", "logout: DsApiHelper.attemptAutoLogin failed: " + code);
              result = new LogoutResult(code, null, null);
            }

            return new DsApiResponse<LogoutResult>(result);
          }

          @Override
          protected void onSuccess(){}

          @Override
          protected void onFailure(){}

          @Override
          protected void postResult(boolean failed) {
            // Hops to the main thread, then runOrQueue before touching the activity.
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                AccountsTaskFragment.this.runOrQueue(() -> {
                  FragmentActivity activity = AccountsTaskFragment.this.requireActivity();
                  listener.invoke(
                      activity, getResponse().result.code,
                      response.result.unregisterResponse,
                      response.result.logoutResponse);
                });
              }
            });
          }
        });
  }

  /**
   * For each host, a login URL is built from the hostname and set on AppConfig before every fetch,
   * because fetchSphere takes only the sphere id. Every response, failed ones included, is
   * collected in order. Successful spheres are cached here as well.
   */
  private void fetchSpheres(final Map sphereHosts, final Callback listener) {
    VoiceStormApp.appContext.getJobManager().add(new BackgroundTask() {

      @Override
      public void execute() {
        Iterator iterator = sphereHosts.entrySet().iterator();
        List<DsApiResponse<DsApiAuthGetSphere>> responses = new ArrayList<>();
        while (iterator.hasNext()) {
          Map.Entry pair = (Map.Entry) iterator.next();
          String hostName = (String) pair.getKey();
          String dsApiUrl = String.format(
              Locale.US, "https://login.%s/v1", hostName);

          List<Account> accounts = (List<Account>) pair.getValue();
          for (Account account : accounts) {
            AppConfig.getInstance().setLoginUrl(dsApiUrl);

            DsApiResponse<DsApiAuthGetSphere> response =
                AuthSphereRequests.fetchSphere(account.sphereId);
            ApiLogger.logResponse("AccountsTaskFragment",
                "getDirectorGetById(" +
                    (!TextUtils.isEmpty(dsApiUrl) ? "\"" + dsApiUrl + "\"" : null) +
                    ", " + account.sphereId + ")",
                response);
            responses.add(response);

            if (ApiLogger.isSuccess(response)) {
              DsApiAuthGetSphere sphere = response.result;
              PostRepository.putSphere(sphere);
            }
          }
        }

        // The response list is posted to the main looper and queued through runOrQueue, then
        // passed with the activity to the callback.
        if (listener != null) {
          new Handler(Looper.getMainLooper()).post(() -> AccountsTaskFragment.this.runOrQueue(
              () -> listener.invoke(AccountsTaskFragment.this.getActivity(), responses)));
        }
      }
    });
  }

  /**
   * The Logout analytics event fires immediately. The work itself uses the application context
   * rather than the activity.
   */
  public void logout(Callback listener) {
    EventDispatcher.INSTANCE.onEvent(new Logout());

    final Context context = VoiceStormApp.appContext;
    runOrQueue(() -> performLogout(context, listener));
  }

  /**
   * Queued through runOrQueue like logout.
   */
  public void loadSpheres(Map<String, List<Account>> sphereHosts, Callback listener) {
    runOrQueue(() -> fetchSpheres(sphereHosts, listener));
  }
}
