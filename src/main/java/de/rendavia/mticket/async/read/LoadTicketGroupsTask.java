/*
 * Refreshes the personal top sellers, then reads all of them from the database and shows them as
 * ticket groups on the dashboard. The running flag is set in onPreExecute and cleared in
 * onPostExecute or onCancelled, so callers can poll getRunning to avoid starting a second load.
 * All three of these methods run on the UI thread.
 */
package de.rendavia.mticket.async.read;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;
import de.rendavia.mticket.storage.backendkey.TopSellerUpdater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadTicketGroupsTask extends AsyncTask<Void, Void, List<PersonalTopSeller>> {

    private DashboardGroupCallback target;
    private WeakReference<Context> contextRef;
    /**
     * True from onPreExecute until the groups are delivered or the task is cancelled. False before
     * execute is called.
     */
    private boolean running = false;

    public LoadTicketGroupsTask(DashboardGroupCallback target, Context context) {
        this.target = target;
        this.contextRef = new WeakReference<>(context);
    }

    public boolean getRunning() {
        return this.running;
    }

    @Override
    public List<PersonalTopSeller> doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            // The refresh runs before the table is read, so the list that is returned reflects the
            // updated top sellers.
            TopSellerUpdater.refreshTopSellers(this.contextRef.get());
            return new PersonalTopSellerTable(DatabaseProvider.getInstance(this.contextRef.get())).getAllSellers();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onCancelled() {
        this.running = false;
        super.onCancelled();
    }

    @Override
    public void onPostExecute(List<PersonalTopSeller> groups) {
        if (!this.isCancelled()) {
            if (groups == null) {
                ((DashboardFragment) this.target).showTicketGroups(new ArrayList<PersonalTopSeller>());
            } else {
                ((DashboardFragment) this.target).showTicketGroups(groups);
            }
            this.running = false;
        }
    }

    @Override
    public void onPreExecute() {
        this.running = true;
        super.onPreExecute();
    }
}
