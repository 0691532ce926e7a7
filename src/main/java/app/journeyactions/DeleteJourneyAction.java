package app.journeyactions;

import androidx.appcompat.app.AlertDialog;

import app.delegate.SearchDialogListener;
import app.push.subscriptions.SubscriptionListFragment;

import de.talnolor.data.TrackedJourney;

/**
 * Asks whether an abo should be deleted; confirming deletes it at the push server.
 */
public final class DeleteJourneyAction implements Runnable {
    public final SubscriptionListFragment fragment;
    public final String message;
    public final TrackedJourney abo;

    public DeleteJourneyAction(SubscriptionListFragment fragment, String message, TrackedJourney abo) {
        this.fragment = fragment;
        this.message = message;
        this.abo = abo;
    }

    @Override
    public void run() {
        if (fragment.getContext() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, new SearchDialogListener(fragment, abo))
                .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
                .show();
    }
}
