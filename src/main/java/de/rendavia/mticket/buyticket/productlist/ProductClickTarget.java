/*
 * Declares no methods; row holders cast this target back to ProductListAdapter.
 */
package de.rendavia.mticket.buyticket.productlist;

public interface ProductClickTarget {
}
