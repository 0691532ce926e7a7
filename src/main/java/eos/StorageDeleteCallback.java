package eos;

/**
 * Outcome of deleting a value from the EOS customer storage.
 */
public interface StorageDeleteCallback {

    void onError();

    void onSuccess();
}
