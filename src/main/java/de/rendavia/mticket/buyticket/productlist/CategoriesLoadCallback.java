package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.data.favorite.catalog.ListItem;

import java.util.List;

/**
 * Callback Interface to load Categories. This one is tied to the LoadCategoriesTask.
 */
public interface CategoriesLoadCallback {
    void onLoadStarted();

    /**
     * Never called with null, and not called at all after cancellation.
     */
    void onLoadFinished(List<ListItem> listItems);
}
