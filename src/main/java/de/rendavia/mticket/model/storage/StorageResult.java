package de.rendavia.mticket.model.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend answer of a customer storage request: the storages, or the errors why the request was
 * rejected. One of the two lists is null.
 */
public class StorageResult {

    private final List<Storage> storages;
    private final List<StorageError> errors;

    public StorageResult(List<Storage> storages, List<StorageError> errors) {
        this.storages = storages;
        this.errors = errors;
    }

    public List<Storage> getStorages() {
        return storages != null ? storages : new ArrayList<Storage>();
    }

    public List<StorageError> getErrors() {
        return errors != null ? errors : new ArrayList<StorageError>();
    }

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    /**
     * The storage with this name, or null.
     */
    public Storage findStorage(String name) {
        for (Storage storage : getStorages()) {
            if (storage != null && name.equals(storage.getName())) {
                return storage;
            }
        }
        return null;
    }
}
