/*
 * Supplies the active backend's identifier as the key, read from BackendRegistry on every call
 * rather than cached, so a backend switch shows up at the next getKey; a null backend or
 * identifier fails the Kotlin not-null checks.
 */
package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ActiveBackendKeySource implements BackendKeySource {

    @Override
    public String getKey() {
        Backend backend = BackendRegistry.getActiveBackend();
        Intrinsics.checkNotNullExpressionValue(backend, "BackendManager.getActiveBackend()");
        String key = backend.getIdentifier();
        Intrinsics.checkNotNullExpressionValue(key, "BackendManager.getActiveBackend().key");
        return key;
    }
}
