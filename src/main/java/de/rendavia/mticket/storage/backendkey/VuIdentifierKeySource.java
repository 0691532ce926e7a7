package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;

import yh.l_2;

/**
 * Like ActiveBackendKeySource, but the key is the active backend's vuIdentifier, not its
 * identifier.
 */
final public class VuIdentifierKeySource implements BackendKeySource {

    @Override
    public String getKey() {
        Backend backend = BackendRegistry.getActiveBackend();
        l_2.d(backend, "BackendManager.getActiveBackend()");
        String vuIdentifier = backend.getVuIdentifier();
        l_2.d(vuIdentifier, "BackendManager.getActiveBackend().vuIdentifier");
        return vuIdentifier;
    }
}
