package eos;

/**
 * Receives a value read from the ticket shop's customer storage.
 */
public interface StorageLoadCallback {

    /**
     * @param name  the key of the value
     * @param value the stored value, or null when the key holds none
     */
    void onLoaded(String name, String value);
}
