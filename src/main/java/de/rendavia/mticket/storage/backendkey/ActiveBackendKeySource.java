package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;

import yh.l_2;

/**
 * The key is the active backend's identifier. It is looked up on every call, so it follows backend
 * switches.
 */
public final class ActiveBackendKeySource implements BackendKeySource {

    @Override
    public String getKey() {
        Backend backend = BackendRegistry.getActiveBackend();
        l_2.d(backend, "BackendManager.getActiveBackend()");
        String key = backend.getIdentifier();
        l_2.d(key, "BackendManager.getActiveBackend().key");
        return key;
    }
}
