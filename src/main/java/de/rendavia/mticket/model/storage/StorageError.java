package de.rendavia.mticket.model.storage;

/**
 * An error the server reports for one storage instead of the storage itself.
 */
public class StorageError {

    private String name;
    private String message;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
