package eos;

/**
 * Outcome of saving a value into the ticket shop's customer storage.
 */
public interface StorageSaveCallback {

    void onError();

    void onSuccess();
}
