/*
 * Loads one PersonalTopSeller row by id from PersonalTopSellerTable on a background thread. It
 * hands the result to the listener on the main thread. The listener is cast to ProductFragment, so
 * it must be one. A cancelled task delivers nothing, and a task cancelled before it starts skips
 * the query.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;

import java.lang.ref.WeakReference;

public class ProductDetailLoadTask extends AsyncTask<Void, Void, PersonalTopSeller> {

    /**
     * Marker interface with no methods. The actual delivery goes through
     * ProductFragment.onPersonalTopSellerLoaded.
     */
    public interface ProductDetailLoadCallback {
    }

    private ProductDetailLoadCallback listener;
    /**
     * The context is held weakly and read only when the query runs.
     */
    private WeakReference<Context> contextRef;
    private long productId;


    public ProductDetailLoadTask(ProductDetailLoadCallback listener, Context context, long productId) {

        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.productId = productId;
    }

    @Override
    protected PersonalTopSeller doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        return new PersonalTopSellerTable(DatabaseProvider.getInstance(contextRef.get())).findById(productId);

    }

    @Override
    protected void onPostExecute(PersonalTopSeller personalTopSeller) {
        // Cancellation after the query finished still suppresses delivery, so a cancelled task
        // never calls onPersonalTopSellerLoaded.
        if (!isCancelled()) {
            ((ProductFragment) listener).onPersonalTopSellerLoaded(personalTopSeller);
        }
    }

}
