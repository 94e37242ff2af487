package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import app.net.AppConfig;
import app.util.CustomTabHelper;

/**
 * Connects a network account on the community's web pages: the page for the provider opens in a
 * custom tab (or the browser) and returns to the app's callback address, which names the screen
 * that asked (VoiceStormCallbackActivity hands it back).
 */
public class AddChannelLauncher implements AddChannelActivity.Launcher {
    private final ActivityNavigator.Destination returnTo;
    private final CustomTabHelper connector;
    private final Activity activity;

    public AddChannelLauncher(ActivityNavigator.Destination returnTo, CustomTabHelper connector, Activity activity) {
        this.returnTo = returnTo;
        this.connector = connector;
        this.activity = activity;
    }

    /** The community's connect page for the provider, with the callback address to return to. */
    @Override
    public Uri buildRequest(String canonicalName) {
        Uri callback = VoiceStormCallbackActivity.addActivityTypeToUri(Uri.parse(VoiceStormCallbackActivity.APP_URI), returnTo);
        return Uri.parse(AppConfig.getInstance().getBaseUrlForNonApiCall()).buildUpon()
                .appendPath("channels").appendPath("connect").appendPath(canonicalName)
                .appendQueryParameter("returnUrl", callback.toString())
                .build();
    }

    @Override
    public void launch(Uri request) {
        if (connector != null && connector.isAvailable(activity)) {
            CustomTabHelper.openUrl(request.toString());
        } else if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request));
        }
    }
}
