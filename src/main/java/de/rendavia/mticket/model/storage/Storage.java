package de.rendavia.mticket.model.storage;

import java.util.List;

/**
 * A named storage of the customer on the server, holding key-value items.
 */
public class Storage {

    private String name;
    private List<StorageItem> items;

    public Storage(String name, List<StorageItem> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<StorageItem> getStorageItems() {
        return items;
    }
}
