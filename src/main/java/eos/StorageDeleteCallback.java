package eos;

/**
 * Outcome of deleting a value from the ticket shop's customer storage.
 */
public interface StorageDeleteCallback {

    void onError();

    void onSuccess();
}
