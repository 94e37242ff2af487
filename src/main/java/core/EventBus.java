package core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The screens that listen for app events register here while they are shown.
 */
public class EventBus {
    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
