/*
 * Supplies the active backend's VU identifier as the key, read from BackendRegistry on each call;
 * a null backend or null VU identifier fails the Kotlin not-null checks with an exception instead
 * of returning null.
 */
package de.rendavia.mticket.storage.backendkey;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;

import kotlin.jvm.internal.Intrinsics;

final public class VuIdentifierKeySource implements BackendKeySource {

    @Override
    public String getKey() {
        Backend backend = BackendRegistry.getActiveBackend();
        Intrinsics.checkNotNullExpressionValue(backend, "BackendManager.getActiveBackend()");
        String vuIdentifier = backend.getVuIdentifier();
        Intrinsics.checkNotNullExpressionValue(vuIdentifier, "BackendManager.getActiveBackend().vuIdentifier");
        return vuIdentifier;
    }
}
