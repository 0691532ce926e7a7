/*
 * Reads the saved recent locations on a background thread and hands them to the location fragment
 * on the UI thread. The weakly held context decides whether the database is read at all. The host
 * is kept strongly and must be a LocationFragment.
 */
package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.persistence.dao.LocationDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadLocationsTask extends AsyncTask<Void, Void, List<BaseLocation>> {

    private LocationFragmentHost host;
    private WeakReference<Context> contextRef;

    public LoadLocationsTask(LocationFragmentHost host, Context context) {
        this.host = host;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected List<BaseLocation> doInBackground(Void... params) {
        Context context = contextRef.get();
        if (!isCancelled() && context != null) {
            // get database
            DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context.getApplicationContext());

            LocationDao locationDao = new LocationDao(context, databaseProvider);

            // Rows come back ordered by the time column, newest first.
            return locationDao.queryAll(null, true, "time DESC");
        } else {
            // A cancelled task or a collected context yields an empty list rather than null.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<BaseLocation> locations) {
        // The host is cast to LocationFragment, so any other host type throws ClassCastException
        // here. A null result is still replaced by an empty list, so the fragment always receives
        // a list.
        if (!isCancelled()) {
            // load recent locations to the fragment
            if (locations == null) {
                ((LocationFragment)host).onRecentLocationsLoaded(new ArrayList<>());
            } else {
                ((LocationFragment)host).onRecentLocationsLoaded(locations);
            }
        }
    }
}
