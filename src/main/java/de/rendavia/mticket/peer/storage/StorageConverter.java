/*
 * Converts between the model Storage and StorageItem objects and the StorageRecord rows kept in
 * the local database. It also converts between the text timestamps those models use and epoch
 * milliseconds.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StorageConverter {
    /**
     * Reads a timestamp in the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone and
     * returns epoch milliseconds. Text that does not parse gives 0. The pattern has whole seconds,
     * so formatting 1500 ms and parsing the result back yields 1000.
     */
    public static long parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatDate(long rawDate) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMAN).format(new Date(rawDate));
    }

    public static List<StorageRecord> toRecords(Storage storage) {
        List<StorageRecord> storageRecords = new ArrayList<>();
        List<StorageItem> storageItems = storage.getStorageItems();
        // Each item becomes one record whose id is the storage name, an underscore and the item
        // key.
        for (StorageItem item : storageItems) {
            String storageNameAndKey = StorageRecord.createNameAndKey(storage.getName(), item.getKey());
            StorageRecord storageRecord = new StorageRecord(storageNameAndKey, storage.getName(), item.getKey(), item.getValue(), item.getUpdatedAt());
            storageRecords.add(storageRecord);
        }
        return storageRecords;
    }

    public static StorageItem toStorageItem(StorageRecord storageRecord) {
        return new StorageItem(storageRecord.key, storageRecord.value, formatDate(storageRecord.updatedAt));
    }
}
