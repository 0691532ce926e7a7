/*
 * Holds all configured backends in memory, keyed by identifier in load order, and tracks which one
 * is active. Every lookup first calls ensureLoaded, which fills the map from BackendLoader once.
 * initialize must run before getActiveBackend, which otherwise throws. The active backend comes
 * from a stored preference with fallbacks, and once it is set, later initialize calls do not
 * replace it.
 */
package de.rendavia.mticket.backendconfig;

import android.content.Context;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendswitch.BackendSwitcher;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendRegistry
{
    /**
     * LinkedHashMap keeps load order, which decides the last fallback in initialize; a repeated
     * identifier overwrites the earlier backend but keeps its first position.
     */
    private static LinkedHashMap<String, Backend> backends = new LinkedHashMap<>();
    /**
     * Set by the last loaded backend flagged as default; it stays null if no backend is flagged.
     */
    private static String defaultBackendId;
    private static Backend activeBackend;
    private static boolean loaded = false;

    public static int getBackendCount()
    {
        return backends.size();
    }

    public static void initialize(Context context){
        ensureLoaded(context);
        if (activeBackend == null){
            // The stored ACTIVE_BACKEND id wins; when nothing is stored the default id comes back
            // instead, and the next branch covers a stored id that no longer exists.
            String backendId = MobileShopPrefs.getString(context, MobileShopPrefKey.ACTIVE_BACKEND, defaultBackendId);
            if (backends.containsKey(backendId)){
                activeBackend = backends.get(backendId);
            } else if (backends.containsKey(defaultBackendId)){
                activeBackend = backends.get(defaultBackendId);
            } else if (backends.size() > 0){
                // Falls back to the first backend in load order; the loop only reads the first
                // entry.
                for (Map.Entry<String, Backend> backendEntry : backends.entrySet()) {
                    activeBackend = backendEntry.getValue();
                    break;
                }
            } else {
                throw new RuntimeException("No active backend found. Please check backend configuration.");
            }
            // BackendSwitcher is updated only when this call has just picked the active backend.
            BackendSwitcher.getInstance().update(context);
        }
    }

    public static Set<String> getBackendIds(Context context){
        ensureLoaded(context);
        // Read-only view of the live key set, so callers see later additions but cannot modify it.
        return Collections.unmodifiableSet(backends.keySet());
    }

    public static boolean hasBackend(Context context, String id){
        ensureLoaded(context);
        return backends.containsKey(id);
    }

    public static Backend getBackend(Context context, String id){
        ensureLoaded(context);
        return backends.get(id);
    }

    private static void ensureLoaded(Context context) {
        if (!loaded){
            List<Backend> backendList = BackendLoader.loadBackends(context);
            for (Backend backend : backendList){
                backends.put(backend.getIdentifier(), backend);
                if (backend.isBackendDefault()){
                    defaultBackendId = backend.getIdentifier();
                }
            }
            // Set only after the whole list is stored; if loadBackends throws, the next call tries
            // to load again.
            loaded = true;
        }
    }

    /**
     * Gets current backend.
     *
     * @return current backend
     * @throws IllegalStateException if no backend has been initialized
     */
    public static Backend getActiveBackend()
    {
        if (activeBackend == null)
        {
            throw new IllegalStateException("Backend is not initialized.");
        }
        return activeBackend;
    }
}
