package app.callback;

import android.widget.CompoundButton;

/**
 * Checked-change listener a binding puts on a compound button: it passes the change on to the
 * binding with the id the binding gave this listener.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckedChangeHandler handler;
    private final int sourceId;

    public CheckedChangeListener(CheckedChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        handler.onCheckedChanged(sourceId, button, checked);
    }

    /** Implemented by the binding; sourceId tells which button changed. */
    public interface CheckedChangeHandler {
        void onCheckedChanged(int sourceId, CompoundButton button, boolean checked);
    }
}
