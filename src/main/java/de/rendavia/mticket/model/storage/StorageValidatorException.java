package de.rendavia.mticket.model.storage;

/**
 * Thrown when a storage name, key or value does not meet the customer storage rules.
 */
public class StorageValidatorException extends Exception {

    public StorageValidatorException(String message) {
        super(message);
    }
}
