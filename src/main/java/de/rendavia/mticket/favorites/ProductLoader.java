/*
 * Reads products from the local database on a background AsyncTask and hands the list to a
 * ResultCallback. loadProducts starts a LoadProductsTask with the loader's context. The task keeps
 * that context only through a WeakReference and builds a ProductDao in doInBackground. The result
 * comes back in onPostExecute, which AsyncTask runs on the main thread.
 */
package de.rendavia.mticket.favorites;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductLoader {

    private Context context;

    public ProductLoader(Context context) {
        this.context = context;
    }

    public void loadProducts(ResultCallback<List<CatalogItem>> resultCallback) {
        new LoadProductsTask(this.context, resultCallback).execute(new Void[0]);
    }

    public class LoadProductsTask extends AsyncTask<Void, Void, List<CatalogItem>> {

        private ResultCallback<List<CatalogItem>> callback;
        private int mode;
        /**
         * Held weakly so a pending task does not keep the caller's context alive.
         */
        private WeakReference<Context> weakContext;

        public LoadProductsTask(Context context, ResultCallback<List<CatalogItem>> resultCallback) {
            this.weakContext = new WeakReference<>(context);
            // In mode 0, doInBackground returns every row through getAll, and onPostExecute
            // forwards that list to onSuccess.
            this.mode = 0;
            this.callback = resultCallback;
        }

        @Override
        public List<CatalogItem> doInBackground(Void... voids) {
            // The application context is used for the provider rather than the caller's possibly
            // short-lived context.
            ProductDao productDAO = new ProductDao(DatabaseProvider.getInstance(this.weakContext.get().getApplicationContext()));
            int currentMode = this.mode;
            if (currentMode != 1) {
                return currentMode != 2 ? currentMode != 3 ? productDAO.getAll() : productDAO.searchProducts(null, null) : productDAO.findByIdentifiers(null);
            }
            CatalogItem byIdentifier = productDAO.findByIdentifier(null);
            ArrayList<CatalogItem> single = new ArrayList<>(1);
            single.add(byIdentifier);
            return single;
        }

        @Override
        public void onPostExecute(List<CatalogItem> list) {
            if (this.mode == 1) {
                if (!list.isEmpty()) {
                    list.get(0);
                    throw null;
                }
                throw null;
            }
            this.callback.onSuccess(list);
            super.onPostExecute(list);
        }
    }
}
