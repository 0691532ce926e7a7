package app.ticketing;

import android.app.Activity;

import de.talnolor.ticketing.TicketEosConnector;

/**
 * Opens the ticket shop. If the shop needs a backend chosen first, the choice is asked before.
 */
public class ActivatePresenter {
    public final Activity activity;
    public final TicketEosConnector connector;

    public ActivatePresenter(Activity activity, TicketEosConnector connector) {
        this.activity = activity;
        this.connector = connector;
    }

    /**
     * Continues once a backend is set: the shop opens with its start screen.
     */
    public void continueActivation() {
        connector.showShop(activity);
    }
}
