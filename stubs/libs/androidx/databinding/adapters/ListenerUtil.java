// Stand-in for androidx.databinding.adapters.ListenerUtil (data-binding adapters, not served): keeps
// the listener a binding set on a view under a resource id, to remove it when replaced.
package androidx.databinding.adapters;

import android.view.View;

public class ListenerUtil {
    /** Stores listener under listenerResourceId and returns the one stored before (or null). */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        T old = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return old;
    }
}
