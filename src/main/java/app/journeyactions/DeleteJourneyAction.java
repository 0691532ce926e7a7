/*
 * A Runnable that opens the confirmation dialog for deleting one tracked journey, using the
 * fragment and message it was built with.
 */
package app.journeyactions;

import app.actions.DeleteRssAction;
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
        // The dialog's answer goes to a SearchDialogListener that holds the same fragment and abo.
        // Running this only opens the dialog.
        DeleteRssAction.confirm(fragment, message, new SearchDialogListener(fragment, abo));
    }
}
