/*
 * Builds a modal ListPopupWindow: addItem appends each option's id and resolved title to two
 * parallel lists, setAnchor and either listener setter fill the builder, and createPopup (or
 * build) turns the titles into a simple list adapter. A tap dismisses the popup, then reports the
 * tapped option to the listener.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/** A small pop-up menu of text options anchored to a view; the chosen option goes to the listener. */
public class ContextMenuHelper {

    public interface ContextMenuListener {
        /**
         * index is the option's position in the order it was added, the same position used for
         * optionId and title.
         */
        void onContextAction(int optionId, String title, View anchor, int index);
    }

    public static ContextMenuBuilder create(Context context) {
        return new ContextMenuBuilder(context);
    }

    public static ContextMenuBuilder createBuilder(Context context) {
        return create(context);
    }

    public static class ContextMenuBuilder {
        private final Context context;
        /**
         * ids and titles always have equal length because addItem appends to both; the click
         * handler reads both by the tapped position.
         */
        private final List<Integer> ids = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private View anchor;
        private ContextMenuListener listener;

        ContextMenuBuilder(Context context) {
            this.context = context;
        }

        /** An option with its id and the string resource of its title. */
        public ContextMenuBuilder addItem(int optionId, int titleResId) {
            // For example, addItem(7, a) then addItem(9, b) makes tapping the second row report
            // optionId 9 at index 1.
            ids.add(optionId);
            titles.add(context.getString(titleResId));
            return this;
        }

        public ContextMenuBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public ContextMenuBuilder setOnItemClickListener(ContextMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public ContextMenuBuilder setListener(ContextMenuListener listener) {
            return setOnItemClickListener(listener);
        }

        /** The menu, not shown yet; choosing an option closes it. */
        public ListPopupWindow createPopup() {
            ListPopupWindow popup = new ListPopupWindow(context);
            popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
            popup.setAnchorView(anchor);
            popup.setModal(true);
            // The listener field is read when a row is tapped, so a listener set after createPopup
            // is still called.
            popup.setOnItemClickListener((parent, view, index, id) -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onContextAction(ids.get(index), titles.get(index), anchor, index);
                }
            });
            return popup;
        }

        public ListPopupWindow build() {
            return createPopup();
        }
    }
}
