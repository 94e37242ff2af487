/*
 * Stores the given NetworkManager in the app's appSettings field, replacing whatever it held.
 */
package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import app.net.NetworkManager;

public final class AppSessionUtil
{
    public static void setSession(VoiceStormApp voiceStormApp, NetworkManager networkManager)
    {
        voiceStormApp.appSettings = networkManager;
    }
}
