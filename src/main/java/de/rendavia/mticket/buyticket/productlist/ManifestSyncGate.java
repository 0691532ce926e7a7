/*
 * Waits for a manifest sync by polling its status on a background Timer every 100 ms, starting
 * after 100 ms, and tells the listener whether it gave up. Each call creates its own Timer and
 * counter, and the task cancels the timer right after reporting, so the listener is called once
 * per call, on the Timer's thread.
 */
package de.rendavia.mticket.buyticket.productlist;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Ref;

/**
 * Polls the manifest sync status and reports whether the maximum number of polls was reached.
 */
public final class ManifestSyncGate {
    private final long periodMillis = 100;
    private final long delayMillis = 100;

    public interface ManifestSyncResultListener {
        void onResult(boolean timedOut);
    }

    public void pollManifestSyncStatus(
            final ManifestSyncStatusAccessor manifestSyncServiceStatusAccessor,
            final int maxPolls,
            final ManifestSyncResultListener manifestSyncServiceGateResultListener) {
        final Timer timer = new Timer();
        final Ref.IntRef counter = new Ref.IntRef();
        counter.element = 0;

        // The accessor must be a ProductListFragment.ManifestSyncStatus, because the task casts it
        // on every tick.
        TimerTask checkManifestSyncStatusTimerTask = new TimerTask() {
            @Override
            public void run() {
                // keep waiting while the sync is running and the poll limit is not reached
                if (((ProductListFragment.ManifestSyncStatus) manifestSyncServiceStatusAccessor).isSyncRunning()
                        && counter.element < maxPolls) {
                    // With maxPolls 3 and the sync still running, the ticks at 100, 200 and 300 ms
                    // raise the counter to 3 and the tick at 400 ms reports true; a sync that ends
                    // earlier reports false.
                    counter.element++;
                } else {
                    // The limit wins over a finished sync: with maxPolls 0 the first tick reports
                    // true even if no sync is running.
                    if (counter.element >= maxPolls) {
                        manifestSyncServiceGateResultListener.onResult(true);
                    } else {
                        manifestSyncServiceGateResultListener.onResult(false);
                    }

                    timer.cancel();
                }
            }
        };

        timer.scheduleAtFixedRate(checkManifestSyncStatusTimerTask, delayMillis, periodMillis);
    }
}
