package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorites.FavoriteTable;

import java.lang.ref.WeakReference;

public class SaveFavoriteTask extends AsyncTask<BaseFavorite, Void, Void> {

    private WeakReference<Context> contextRef;

    public SaveFavoriteTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Saves only the first favorite passed to execute, then broadcasts the change. A task
     * cancelled before it runs, or whose context is gone, writes nothing. The context is read
     * through the weak reference here.
     */
    @Override
    public Void doInBackground(BaseFavorite[] params) {
        Context context = contextRef.get();
        if (!isCancelled() && context != null) {
            BaseFavorite favorite = params[0];
            DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context.getApplicationContext());
            new FavoriteTable(databaseProvider).save(favorite);
            FavoriteTable.sendChangeBroadcast(context);
        }
        return null;
    }

}
