package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.rendavia.mticket.storage.query.HtaccessEntryQuery;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for an AsyncTask to load the entries for a URL in an other thread as the UI-Thread.
 */
public class ReceiptLoadTask extends AsyncTask<Void, Void, List<ProtocolPortEntry>> {

    /**
     * Held strongly; only the context is weak.
     */
    private ReceiptView callback;
    private WeakReference<Context> context;
    private URL url;

    public ReceiptLoadTask(ReceiptView callback, Context context, URL url) {
        this.callback = (ReceiptView) callback;
        this.context = new WeakReference<>(context);
        this.url = url;
    }

    @Override
    public List<ProtocolPortEntry> doInBackground(Void... params) {
        List<ProtocolPortEntry> dataList = null;
        Context ctx = context.get();
        if (!isCancelled() && ctx != null) {
            // Runs on a background thread. A task cancelled before it starts, or whose context is
            // gone, returns an empty list instead.
            dataList = new HtaccessEntryQuery(DatabaseProvider.getInstance(ctx.getApplicationContext())).query(url);
        } else {
            dataList = new ArrayList<>();
        }

        return dataList;
    }

    @Override
    public void onPostExecute(List<ProtocolPortEntry> result) {
        // Runs on the UI thread. A cancelled task delivers nothing, and a null result is turned
        // into an empty list. The callback must be a ReceiptFragment or the cast fails.
        if (!isCancelled()) {
            if (result == null) {
                ((ReceiptFragment) callback).onReceiptListLoaded(new ArrayList<ProtocolPortEntry>());
            } else {
                ((ReceiptFragment) callback).onReceiptListLoaded(result);
            }
        }
    }

}
