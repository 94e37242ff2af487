package com.garlevio.android.voicestorm.messaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.cache.ExpiringMap;

/**
 * A conversation cache that tells its listeners what changed: one item (update type 0 = new,
 * 6 = changed) or a whole page of items. Extras travel back unchanged to the listeners.
 */
public class ConversationUpdates<K extends Serializable, V> extends ExpiringMap<K, V> {

    public interface ConversationUpdateListener<V> {
        void onConversationUpdate(int requestId, int updateType, V item, Object extras);

        /** A page of items was stored for the request. */
        default void onConversationListUpdate(int requestId, List<V> items, Object extras) {
        }
    }

    private final List<ConversationUpdateListener<V>> listeners = new ArrayList<>();

    public void addListener(ConversationUpdateListener<V> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConversationUpdateListener<V> listener) {
        listeners.remove(listener);
    }

    protected void notifyUpdate(int requestId, int updateType, V item, Object extras) {
        for (ConversationUpdateListener<V> listener : new ArrayList<>(listeners)) {
            listener.onConversationUpdate(requestId, updateType, item, extras);
        }
    }

    protected void notifyListUpdate(int requestId, List<V> items, Object extras) {
        for (ConversationUpdateListener<V> listener : new ArrayList<>(listeners)) {
            listener.onConversationListUpdate(requestId, items, extras);
        }
    }

    /** Empties the cache; its listeners stay. */
    @Override
    public void reset() {
        super.reset();
    }
}
