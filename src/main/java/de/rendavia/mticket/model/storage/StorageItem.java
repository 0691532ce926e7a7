package de.rendavia.mticket.model.storage;

import com.google.gson.annotations.SerializedName;

/**
 * One key-value entry of a storage. The update time is text in the form "yyyy-MM-dd HH:mm:ss"
 * and is null for an item not yet stored.
 */
public class StorageItem {

    private String key;
    private String value;
    @SerializedName("updated_at")
    private String updatedAt;

    public StorageItem(String key, String value) {
        this(key, value, null);
    }

    public StorageItem(String key, String value, String updatedAt) {
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
