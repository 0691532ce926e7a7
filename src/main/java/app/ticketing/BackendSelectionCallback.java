package app.ticketing;

import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.ticketing.TicketEosConnector;

/**
 * Continues the shop activation when the backend selection dialog closes with a backend set.
 */
public class BackendSelectionCallback implements DialogInterface.OnDismissListener {
    public final ActivatePresenter presenter;
    public final Context context;
    public final TicketEosConnector connector;

    public BackendSelectionCallback(ActivatePresenter presenter, Context context, TicketEosConnector connector) {
        this.presenter = presenter;
        this.context = context;
        this.connector = connector;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog closed without a choice leaves the selection required; then nothing opens.
        if (!connector.isBackendSelectionRequired(context)) {
            presenter.continueActivation();
        }
    }
}
