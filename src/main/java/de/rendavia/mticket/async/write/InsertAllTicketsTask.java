/*
 * Writes a list of location entries to the database through LocationDao on a background thread. It
 * reports nothing back, so callers get no signal when the insert has finished.
 */
package de.rendavia.mticket.async.write;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.persistence.dao.LocationDao;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Simple class which inserts a list of {@link BaseLocation} entries on a background thread.
 */
public class InsertAllTicketsTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;
    private List<BaseLocation> tickets;

    public InsertAllTicketsTask(Context context, List<BaseLocation> tickets) {
        this.contextRef = new WeakReference<>(context);
        this.tickets = tickets;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // If the task is cancelled before the background step starts, nothing is written.
        if (!this.isCancelled()) {
            new LocationDao(this.contextRef.get(), DatabaseProvider.getInstance(
                    this.contextRef.get())).insertAll(this.tickets);
        }

        // The result type is Void, so null is the only possible return value.
        return null;
    }
}
