package de.rendavia.mticket;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.library.TickeosLibraryInternal;

import java.lang.ref.WeakReference;

/**
 * Runs shortly after the shop screen started: if no ticket sync has happened yet, a silent one is
 * started.
 */
public class StartupCheckRunnable implements Runnable {

    private final WeakReference<TickeosActivity> activityRef;

    public StartupCheckRunnable(TickeosActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        TickeosActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && ServerClock.isTicketSyncMissing(activity)) {
            TickeosLibraryInternal.startTicketSync(activity, true, false, false);
        }
    }
}
