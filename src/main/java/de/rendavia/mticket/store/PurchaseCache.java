package de.rendavia.mticket.store;

import de.rendavia.mticket.backendswitch.BackendSwitcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps state of a running purchase for the backend switcher it belongs to. The web purchase
 * screens clear it when a purchase ends or is cancelled.
 */
public final class PurchaseCache {

    private static final Map<BackendSwitcher, PurchaseCache> instances = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    private PurchaseCache() {
    }

    public static synchronized PurchaseCache getInstance(BackendSwitcher backendSwitcher) {
        PurchaseCache cache = instances.get(backendSwitcher);
        if (cache == null) {
            cache = new PurchaseCache();
            instances.put(backendSwitcher, cache);
        }
        return cache;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
