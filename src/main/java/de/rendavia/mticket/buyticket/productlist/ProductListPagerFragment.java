package de.rendavia.mticket.buyticket.productlist;

/**
 * Product list of backends with product favourites.
 */
public class ProductListPagerFragment extends ProductListFragment {
}
