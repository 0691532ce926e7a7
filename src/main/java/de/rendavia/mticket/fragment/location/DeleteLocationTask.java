/*
 * Deletes one stored location from the local database on a background thread. Only the first
 * argument passed to execute is used. The context is held weakly, so nothing is deleted if the
 * task was cancelled or the context has already been collected.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.persistence.dao.LocationDao;

import java.lang.ref.WeakReference;

public class DeleteLocationTask extends AsyncTask<BaseLocation, Void, Void> {

    private WeakReference<Context> contextRef;

    public DeleteLocationTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(BaseLocation... locations) {
        if (!isCancelled()) {
            BaseLocation location = locations[0];

            // get database
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // The application context is handed to the singleton provider so the provider does not
            // keep the caller's context alive.
            DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context.getApplicationContext());

            LocationDao locationDao = new LocationDao(context, databaseProvider);

            locationDao.delete(location);
        }
        return null;
    }
}
