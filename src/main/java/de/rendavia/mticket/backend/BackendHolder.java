package de.rendavia.mticket.backend;

import android.content.Context;

/**
 * Holds the session facade of the active backend for the shop screens. The library sets it up in
 * init with the application context.
 */
public final class BackendHolder {

    private static Backend instance;

    private BackendHolder() {
    }

    public static synchronized void init(Context applicationContext) {
        if (instance == null) {
            instance = new Backend(applicationContext);
        }
    }

    /**
     * @throws IllegalStateException before init
     */
    public static synchronized Backend getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BackendHolder is not initialized");
        }
        return instance;
    }
}
