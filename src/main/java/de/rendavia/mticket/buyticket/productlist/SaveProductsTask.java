package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorites.FavoriteTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SaveProductsTask extends AsyncTask<ArrayList<BaseFavorite>, Void, Void> {

    private WeakReference<Context> contextRef;

    public SaveProductsTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Saves only the first list passed to execute, then broadcasts the change. A task cancelled
     * before it runs, or whose context is gone, writes nothing. The context is read through the
     * weak reference at that point.
     */
    @Override
    public Void doInBackground(ArrayList<BaseFavorite>[] params) {
        Context context = contextRef.get();
        if (!isCancelled() && context != null) {
            ArrayList<BaseFavorite> favorites = params[0];
            DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context.getApplicationContext());
            new FavoriteTable(databaseProvider).saveAll(favorites);
            FavoriteTable.sendChangeBroadcast(context);
        }
        return null;
    }

}
