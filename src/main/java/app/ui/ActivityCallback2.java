package app.ui;

import android.app.Activity;

/**
 * Told when bound to an activity and when that binding ends.
 */
public interface ActivityCallback2 {

    void onAttach(Activity activity);

    void onDetach();
}
