package app.callback;

import android.view.View;

/**
 * Click listener a binding puts on a view: it passes the click on to the binding with the id the
 * binding gave this listener, so one handler method serves all the binding's clickable views.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public BindingClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    /** Implemented by the binding; sourceId tells which view was clicked. */
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
