/*
 * One row of the local storage table: the storage name, item key, value and updated_at in epoch
 * milliseconds, plus a combined id built from name and key.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.model.storage.StorageItem;

public class StorageRecord {
    /**
     * Row id, e.g. createNameAndKey gives "tickets_a" for storage "tickets" and key "a".
     */
    public String storageNameAndKey = "";
    public String storageName;
    public String key;
    public String value;
    public long updatedAt;

    public StorageRecord(String storageName, String key, String value, long updatedAt) {
        this.storageNameAndKey = createNameAndKey(storageName, key);
        this.storageName = storageName;
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    public StorageRecord(String storageName, StorageItem storageItem) {
        this.storageNameAndKey = createNameAndKey(storageName, storageItem.getKey());
        this.storageName = storageName;
        this.key = storageItem.getKey();
        this.value = storageItem.getValue();
        // Items without a timestamp are stamped with the current server time, so the
        // timestamp-guarded update in StorageDao has a value to compare. Unparseable text becomes
        // 0.
        if (storageItem.getUpdatedAt() == null) {
            this.updatedAt = ServerClock.getServerTime();
        } else {
            this.updatedAt = StorageConverter.parseDate(storageItem.getUpdatedAt());
        }
    }

    /**
     * The caller supplies the id here, so it is kept as given and not rebuilt from name and key.
     */
    public StorageRecord(String storageNameAndKey, String storageName, String key, String value, String updatedAt) {
        this.storageNameAndKey = storageNameAndKey;
        this.storageName = storageName;
        this.key = key;
        this.value = value;
        if (updatedAt == null) {
            this.updatedAt = ServerClock.getServerTime();
        } else {
            this.updatedAt = StorageConverter.parseDate(updatedAt);
        }
    }

    /**
     * Formats updated_at back to text, which drops the milliseconds.
     */
    public StorageItem toStorageItem() {
        return new StorageItem(this.key, this.value, StorageConverter.formatDate(this.updatedAt));
    }

    public static String createNameAndKey(String storageName, String key) {
        return storageName + "_" + key;
    }
}
