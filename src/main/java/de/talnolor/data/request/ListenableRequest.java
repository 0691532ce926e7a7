package de.talnolor.data.request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request whose progress is reported to listeners. After {@link #cancel()} no listener is told
 * anything more.
 */
public abstract class ListenableRequest<L> {
    public final List<L> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean cancelled;

    /**
     * Makes the listener the only one.
     */
    public void setListener(L listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListener(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    public abstract void start();

    public void cancel() {
        cancelled = true;
    }
}
