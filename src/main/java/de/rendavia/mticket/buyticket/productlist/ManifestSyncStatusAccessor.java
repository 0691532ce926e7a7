/*
 * Declares no methods; ManifestSyncGate casts instances to ProductListFragment.ManifestSyncStatus.
 */
package de.rendavia.mticket.buyticket.productlist;

public interface ManifestSyncStatusAccessor {
}
