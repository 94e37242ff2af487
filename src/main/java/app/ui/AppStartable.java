/*
 * Single-method contract receiving the VoiceStormApp instance; AppComponent implements it by
 * injecting.
 */
package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

public interface AppStartable {
    void onAppStart(final VoiceStormApp application);
}
