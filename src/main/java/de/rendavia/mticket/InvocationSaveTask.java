/*
 * Inserts one invocation event into the database on a background thread, then trims the invocation
 * table to the 25 rows with the highest _ID. Nothing is done if the task is cancelled before it
 * runs, and no result is returned.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.storage.event.InvocationEventNoResult;
import de.rendavia.mticket.repository.invocation.InvocationRepository;

import java.lang.ref.WeakReference;

/**
 * Helper class for an AsyncTask to save an invocation in an other thread as the UI-Thread.
 */
public class InvocationSaveTask extends AsyncTask<Void, Void, Object> {

    /**
     * Held weakly, so a pending task does not keep the context alive.
     */
    private WeakReference<Context> context;
    private InvocationEventNoResult invocation;

    public InvocationSaveTask(Context context, InvocationEventNoResult invocation) {
        this.context = new WeakReference<>(context);
        this.invocation = invocation;
    }

    @Override
    public Object doInBackground(Void... params) {
        if (!isCancelled()) {
            InvocationEventNoResult invocation = this.invocation;
            InvocationRepository invRep = new InvocationRepository(context.get(), DatabaseProvider.getInstance(context.get()));
            // The insert runs before the trim, so the new row counts toward the 25 that are kept.
            invRep.insert(invocation);
            // keep only the newest 25 invocations
            invRep.getDatabaseProvider().getWritableDatabase()
                    .delete("invocation", "_ID NOT IN (SELECT _ID FROM invocation ORDER BY _ID DESC LIMIT 25)", null);
        }
        return null;
    }

}
