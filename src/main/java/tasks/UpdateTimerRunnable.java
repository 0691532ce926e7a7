package tasks;

import calrotro.navigate.KidsNavigateFragment;

/**
 * Runs every full minute on the UI thread: refreshes the times shown on the kids navigation
 * pages.
 */
public final class UpdateTimerRunnable implements Runnable {
    public final KidsNavigateFragment fragment;

    public UpdateTimerRunnable(KidsNavigateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.updateTimes();
        }
    }
}
