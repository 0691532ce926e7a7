/*
 * Loads a favorite by id from FavoriteTable on a background thread and gives it to the listener on
 * the main thread. The listener is cast to ProductFragment, so it must be one. A task cancelled
 * before it runs skips the query, and a cancelled task never delivers.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorites.FavoriteTable;

import java.lang.ref.WeakReference;

public class ProductLoadTask extends AsyncTask<Void, Void, BaseFavorite> {

    /**
     * Marker interface with no methods. Delivery goes through ProductFragment.onFavoriteLoaded.
     */
    public interface ProductLoadCallback {
    }

    private ProductLoadCallback listener;
    /**
     * The context is held weakly and read only when the query runs.
     */
    private WeakReference<Context> contextRef;
    private long productId;

    public ProductLoadTask(ProductLoadCallback listener, Context context, long productId) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.productId = productId;
    }

    @Override
    protected BaseFavorite doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        return new FavoriteTable(DatabaseProvider.getInstance(contextRef.get())).findById(productId);

    }

    @Override
    protected void onPostExecute(BaseFavorite favorite) {
        // Both branches call onFavoriteLoaded with the loaded value, so a missing row arrives as
        // null.
        if (!isCancelled()) {
            if (favorite == null) {
                // favorite does not exist
                ((ProductFragment) listener).onFavoriteLoaded((BaseFavorite) null);
            } else {
                ((ProductFragment) listener).onFavoriteLoaded(favorite);
            }
        }
    }
}
