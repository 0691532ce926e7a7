package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backendconfig.BackendRegistry;

/**
 * Key of the stored tickets for backends that share tickets per transport company: the active
 * backend's vuIdentifier.
 */
public final class AlternativeBackendKeyProvider implements BackendKeySource {

    @Override
    public String getKey() {
        return BackendRegistry.getActiveBackend().getVuIdentifier();
    }
}
