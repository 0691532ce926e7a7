package de.rendavia.mticket;

/**
 * Closes the inspection dialog of the shop screen; posted to the UI thread.
 */
public class InspectionDismissRunnable implements Runnable {

    private final TickeosActivity activity;

    public InspectionDismissRunnable(TickeosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.inspectionDialog != null) {
            activity.inspectionDialog.dismiss();
            activity.inspectionDialog = null;
        }
    }
}
