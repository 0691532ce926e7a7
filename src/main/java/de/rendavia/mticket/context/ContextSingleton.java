/*
 * Lazily creates one shared instance on the first call and returns that same instance on every
 * later call.
 */
package de.rendavia.mticket.context;

import android.content.Context;

public final class ContextSingleton {
    private static ContextSingleton instance = null;

    private ContextSingleton() {
    }

    public static ContextSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new ContextSingleton();
        }

        return instance;
    }
}
