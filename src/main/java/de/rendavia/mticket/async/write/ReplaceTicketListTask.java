/*
 * Replaces the stored credits with the given list on a background thread through CreditDao, and
 * delivers nothing back on completion. The DAO is scoped by the identifier of the backend that is
 * active when doInBackground runs, not when the task was created.
 */
package de.rendavia.mticket.async.write;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.entity.credit.Credit;
import de.rendavia.mticket.persistence.credit.CreditDao;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Simple class which replaces the stored list of {@link Credit} entries on a background thread.
 */
public class ReplaceTicketListTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;
    private List<Credit> tickets;

    public ReplaceTicketListTask(Context context, List<Credit> tickets) {
        this.contextRef = new WeakReference<>(context);
        this.tickets = tickets;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // A cancelled task leaves the stored list as it was.
        if (!this.isCancelled()) {
            new CreditDao(this.contextRef.get(),
                    DatabaseProvider.getInstance(this.contextRef.get()),
                    BackendRegistry.getActiveBackend().getIdentifier())
                    .replaceList(this.tickets);
        }

        return null;
    }
}
