package de.rendavia.mticket;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.storage.StorageValidatorException;

/**
 * Checks names, keys and values of the customer storage before anything is sent. The rules live in
 * AppUtils.
 */
public final class StorageValidator {

    private StorageValidator() {
    }

    public static void validateStorageName(@NonNull String name) throws StorageValidatorException {
        AppUtils.validateStorageName(name);
    }

    public static void validateStorageKey(@NonNull String key) throws StorageValidatorException {
        AppUtils.validateStorageKey(key);
    }

    public static void validateValueLength(@NonNull String value) throws StorageValidatorException {
        AppUtils.validateValueLength(value);
    }
}
