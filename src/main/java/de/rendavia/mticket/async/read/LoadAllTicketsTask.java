/*
 * Loads every stored credit of the active backend off the UI thread and delivers them to the
 * listener as a list. The credit table is scoped by the identifier of the backend that is active
 * when doInBackground runs, not when the task was created. So switching backends between execute
 * and the background run changes what is loaded.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.dto.credit.Credit;
import de.rendavia.mticket.persistence.credit.CreditPeer;
import de.rendavia.mticket.storage.AbstractTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask to load all tickets.
 */
public class LoadAllTicketsTask extends AsyncTask<Void, Void, ArrayList<Credit>> {

    private TicketsLoadedListener listener;
    private WeakReference<Context> contextRef;

    public LoadAllTicketsTask(TicketsLoadedListener listener, Context context) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public ArrayList<Credit> doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            AbstractTable table = new CreditPeer(
                    this.contextRef.get(),
                    DatabaseProvider.getInstance(this.contextRef.get()),
                    BackendRegistry.getActiveBackend().getIdentifier());
            List<Credit> credits = table.queryAll(null, true, null);

            // The query result is copied into a new ArrayList to match the task's declared result
            // type.
            return new ArrayList<>(credits);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onPostExecute(ArrayList<Credit> credits) {
        if (!this.isCancelled()) {
            // A null result becomes an empty list, so onTicketsLoaded never receives null.
            if (credits == null) {
                this.listener.onTicketsLoaded(new ArrayList<Credit>());
            } else {
                this.listener.onTicketsLoaded(credits);
            }
        }
    }
}
