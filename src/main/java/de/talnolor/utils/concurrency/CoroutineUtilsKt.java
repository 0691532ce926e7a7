package de.talnolor.utils.concurrency;

import java.util.concurrent.locks.Lock;

/**
 * Locking helpers.
 */
public final class CoroutineUtilsKt {

    private CoroutineUtilsKt() {
    }

    /**
     * Runs the block while holding the lock, waiting for it if needed.
     */
    public static void runLocking(Lock lock, Runnable block) {
        lock.lock();
        try {
            block.run();
        } finally {
            lock.unlock();
        }
    }
}
