package de.rendavia.mticket.callback;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Passes ticket inspection events to the registered shop screens.
 */
public class LibraryBridge {

    private final CopyOnWriteArraySet<ActivityCallbacks> callbacks = new CopyOnWriteArraySet<>();

    /**
     * Stops telling this screen about inspections.
     */
    public void unregister(Context context, ActivityCallbacks callback) {
        callbacks.remove(callback);
    }
}
