/*
 * Builds the category list for the product screen off the main thread. It reads a category tree
 * stored as JSON in the shop preferences, parses it with Gson, fills in product records from the
 * database by their identifiers, and drops entries by the current server time. The callback hears
 * onLoadStarted before the work begins and onLoadFinished with the result afterwards, unless the
 * task was cancelled.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.data.favorite.category.CategoryTreeUtils;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.favorites.ProductDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AsyncTask to load Categories. This task can be canceled.
 * The Context is held in a WeakReference.
 */
public class LoadCategoriesTask extends AsyncTask<Void, Void, List<ListItem>> {

    /**
     * The Callback will be used to notify about start and finish.
     */
    private CategoriesLoadCallback callback;

    /**
     * The Context used for the preferences and the database.
     */
    private WeakReference<Context> contextRef;

    public LoadCategoriesTask(CategoriesLoadCallback callback, Context context) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }


    @Override
    public List<ListItem> doInBackground(Void[] parameters) {
        // A cancel before the background step starts yields an empty list, which onPostExecute
        // then discards anyway.
        if (isCancelled()) {
            return new ArrayList<>();
        }
        String jsonString = MobileShopPrefs.getString(contextRef.get(), MobileShopPrefKey.CATEGORIES_TREE, "");

        // No stored tree, signalled by the empty default, also yields an empty list instead of a
        // parse attempt.
        if (jsonString.equals("")) {
            return new ArrayList<>();
        }

        StaticProductData categoryTree = GsonProvider.getGson().fromJson(jsonString, StaticProductData.class);
        List<ListItem> listItems = categoryTree.getDetails();
        // All identifiers are collected first so the products come from a single database lookup
        // before they are attached to the tree.
        List<ProductIdentifier> allProductIdentifiers = CategoryTreeUtils.collectProductIdentifiers(listItems);
        listItems = CategoryTreeUtils.attachProducts(listItems,
                new ProductDao(DatabaseProvider.getInstance(contextRef.get())).findByIdentifiers(allProductIdentifiers));
        listItems = CategoryTreeUtils.filterByServerTime(listItems, ServerClock.getServerMillis());
        return listItems;
    }

    @Override
    public void onPreExecute() {
        callback.onLoadStarted();
    }

    @Override
    public void onPostExecute(List<ListItem> listItems) {
        // A cancelled task never reaches onLoadFinished; a null result is reported as an empty
        // list, so the callback never receives null.
        if (!isCancelled()) {
            if (listItems == null) {
                callback.onLoadFinished(Collections.emptyList());
            } else {
                callback.onLoadFinished(listItems);
            }
        }
    }
}
