package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backendconfig.BackendRegistry;

/**
 * Key of the stored tickets: the active backend's identifier.
 */
public final class DefaultBackendKeyProvider implements BackendKeySource {

    @Override
    public String getKey() {
        return BackendRegistry.getActiveBackend().getIdentifier();
    }
}
