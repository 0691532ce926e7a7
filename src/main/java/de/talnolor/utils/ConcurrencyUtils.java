/*
 * Runs tasks off the calling thread on one shared cached pool, which adds threads on demand and
 * reuses idle ones.
 */
package de.talnolor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background thread pool.
 */
public final class ConcurrencyUtils {

    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ConcurrencyUtils() {
    }

    public static void runOnBackgroundThread(Runnable task) {
        BACKGROUND.execute(task);
    }
}
