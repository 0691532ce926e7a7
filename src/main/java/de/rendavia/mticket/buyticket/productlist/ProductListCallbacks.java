package de.rendavia.mticket.buyticket.productlist;

/**
 * Declares no methods. ProductListAdapter casts it to ProductListFragment to open categories.
 */
public interface ProductListCallbacks {
}
