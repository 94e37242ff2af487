/*
 * Each instance queues itself in a shared static list when constructed, and runPending performs
 * the queued actions in insertion order.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public abstract class DeferredAction {

    private static List<DeferredAction> pending = new ArrayList<>();

    public DeferredAction() {
        pending.add(this);
    }

    public static void runPending() {
        // The size is re-read on each pass, so actions created during perform also run in this
        // pass before the list is cleared.
        for (int i = 0; i < pending.size(); i++) {
            DeferredAction action = pending.get(i);
            action.perform();
        }
        pending.clear();
    }

    public abstract void perform();
}
