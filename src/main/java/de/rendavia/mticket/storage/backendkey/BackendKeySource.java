/*
 * Single-method abstraction over where a backend-derived key string comes from.
 */
package de.rendavia.mticket.storage.backendkey;

public interface BackendKeySource {

    String getKey();

}
