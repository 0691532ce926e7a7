package eos;

/**
 * Outcome of saving a value into the EOS customer storage.
 */
public interface StorageSaveCallback {

    void onError();

    void onSuccess();
}
