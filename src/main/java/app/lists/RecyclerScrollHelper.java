package app.lists;

import app.products.ProductFilterAdapter;

/**
 * Scrolls a RecyclerView to the rows its adapters ask for.
 */
public final class RecyclerScrollHelper {

    private RecyclerScrollHelper() {
    }

    /**
     * Owner of the RecyclerView that adapters scroll through.
     */
    public interface Callback extends ProductFilterAdapter.ScrollCallback {
    }
}
