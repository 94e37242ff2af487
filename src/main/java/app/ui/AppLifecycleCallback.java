/*
 * Callback pair notified on attaching to an Activity and on detaching.
 */
package app.ui;

import android.app.Activity;

public interface AppLifecycleCallback {

    void onAttach(Activity activity);

    void onDetach();
}
