/*
 * Asks the ticket repository on a background thread whether any tickets are stored, and hands the
 * yes/no answer to the dashboard fragment on the UI thread. The context is held weakly and is only
 * dereferenced inside doInBackground.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.lang.ref.WeakReference;

/**
 * Task which checks whether the user has tickets and passes the result to the dashboard.
 */
public class HasTicketsTask extends AsyncTask<Void, Void, Boolean> {

    private DashboardCallback callback;
    private WeakReference<Context> contextRef;

    public HasTicketsTask(DashboardCallback callback, Context context) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            // A new repository is built on each run over the shared database instance.
            return new TicketRepository(DatabaseProvider.getInstance(this.contextRef.get())).hasTickets();
        } else {
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean hasTickets) {
        if (!this.isCancelled()) {
            // A null result is reported as false, so the dashboard always receives a definite
            // value. The callback must be a DashboardFragment because of the casts below.
            if (hasTickets == null) {
                ((DashboardFragment) this.callback).setHasTickets(false);
            } else {
                ((DashboardFragment) this.callback).setHasTickets(hasTickets);
            }
        }
    }
}
