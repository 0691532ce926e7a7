/*
 * Maps StorageRecord objects to rows of the local SQLite table "storage", one row per storage name
 * and item key, and reads them back as model items. Writes go through insert, which falls back to
 * a timestamp-guarded update when the row id already exists, so a write carrying an older
 * updated_at leaves a newer row as it is. saveAll wraps a batch of saves in one transaction.
 * findStorage and findItem query by name, or by name and key, and convert updated_at from
 * milliseconds to the text timestamp format.
 */
package de.rendavia.mticket.peer.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;

import java.util.ArrayList;
import java.util.List;

public class StorageDao extends DatabaseTable {

    public enum Column {
        /**
         * Key column holding StorageRecord.createNameAndKey, e.g. storage "tickets" and key "a"
         * give "tickets_a".
         */
        ID("storage_name_and_key"),
        STORAGE_NAME("name"),
        STORAGE_KEY("key"),
        STORAGE_VALUE("value"),
        /**
         * Stored as epoch milliseconds, so the <= comparison in update is numeric.
         */
        STORAGE_UPDATED_AT("updated_at");

        public String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public StorageDao(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    // Only overwrites a row whose stored timestamp is not newer than the new one
    @Override
    public int update(ContentValues values, String id) {
        // The id column is taken out so the update never rewrites the key; the row is matched
        // through the WHERE clause instead.
        values.remove(getIdColumn());
        Column column = Column.ID;
        // Returns the number of rows changed. With a stored updated_at of 2000 and a new one of
        // 1000, the condition fails and 0 is returned. The updated_at bound is read from values
        // after the id has been removed.
        return this.database.updateWithOnConflict("storage", values, column.columnName + " = ? AND " + Column.STORAGE_UPDATED_AT.columnName + " <= ?", new String[]{id, String.valueOf(values.get(Column.STORAGE_UPDATED_AT.columnName))}, SQLiteDatabase.CONFLICT_ABORT);
    }

    @Override
    public String getIdColumn() {
        return Column.ID.columnName;
    }

    @Override
    public ContentValues toContentValues(ContentValues values, Object object) {
        StorageRecord record = (StorageRecord) object;
        values.put(Column.ID.columnName, record.storageNameAndKey);
        values.put(Column.STORAGE_NAME.columnName, record.storageName);
        values.put(Column.STORAGE_KEY.columnName, record.key);
        values.put(Column.STORAGE_VALUE.columnName, record.value);
        // Raw long milliseconds, not the formatted text used by StorageItem.
        values.put(Column.STORAGE_UPDATED_AT.columnName, record.updatedAt);
        return values;
    }

    @Override
    public StorageRecord fromCursor(Cursor cursor) {
        String storageName = cursor.getString(cursor.getColumnIndex(Column.STORAGE_NAME.columnName));
        String storageKey = cursor.getString(cursor.getColumnIndex(Column.STORAGE_KEY.columnName));
        String value = cursor.getString(cursor.getColumnIndex(StorageDao.Column.STORAGE_VALUE.columnName));
        long updatedAt = cursor.getLong(cursor.getColumnIndex(StorageDao.Column.STORAGE_UPDATED_AT.columnName));
        return new StorageRecord(storageName, storageKey, value, updatedAt);
    }

    public Storage findStorage(String name) {
        // Starts empty, so a name with no rows returns a Storage with an empty item list rather
        // than null.
        Storage storage = new Storage(name, new ArrayList<StorageItem>());
        // IN with a single placeholder acts as equality on the name.
        try (Cursor c = database.query(getTableName(), null, Column.STORAGE_NAME.columnName + " IN  (?)", new String[]{name}, null, null, null)) {
            if (c.moveToFirst()) {
                do {
                    StorageRecord record = fromCursor(c);
                    List<StorageItem> items = new ArrayList<>();
                    items.add(new StorageItem(record.key, record.value, StorageConverter.formatDate(record.updatedAt)));
                    Storage storageInDb = new Storage(record.storageName, items);
                    // Each row adds exactly one item; the per-row Storage only carries it.
                    storage.getStorageItems().addAll(storageInDb.getStorageItems());
                } while (c.moveToNext());
            }
        }

        return storage;
    }

    public StorageItem findItem(String storageName, String itemKey) {
        try (Cursor c = database.query(getTableName(), null, Column.STORAGE_NAME.columnName + " IN  (?)" + " AND " + Column.STORAGE_KEY.columnName + " IN (?)", new String[]{storageName, itemKey}, null, null, null)) {
            if (c.moveToFirst()) {
                List<StorageItem> items = new ArrayList<>();
                do {
                    StorageRecord record = fromCursor(c);
                    items.add(record.toStorageItem());
                } while (c.moveToNext());
                // Only the first matching row is returned; null is returned when there is none.
                return items.get(0);
            }
        }
        return null;
    }

    // Falls back to an update when the row already exists
    @Override
    public long insert(ContentValues contentValues) {
        long result = -1;
        try {
            // CONFLICT_ABORT makes a duplicate id throw SQLiteConstraintException, which triggers
            // the fallback below.
            result = database.insertWithOnConflict(getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_ABORT);
        } catch (SQLiteConstraintException sqe) {
            if (!contentValues.getAsString(getIdColumn()).equals("")) {
                // Here the result is the update's changed-row count, not a row id, so callers get
                // 0 when the stored row is newer. An empty id skips the update and -1 is returned.
                result = update(contentValues, contentValues.getAsString(getIdColumn()));
            }
        }
        return result;
    }

    @Override
    public String getTableName() {
        return "storage";
    }

    /**
     * All saves share one transaction. On any exception it is logged and not marked successful, so
     * every write rolls back. The returned list is then empty.
     * An empty input opens no transaction.
     */
    public List<Long> saveAll(List<StorageRecord> items) {
        List<Long> rowIds = new ArrayList<>();

        if (items.size() > 0) {
            database.beginTransaction();
            try {
                for (StorageRecord item : items) {
                    long dbId = save(item);
                    rowIds.add(dbId);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogCat.e("StoragePeer", e.getClass().getSimpleName() + " in save(List<T>): " + e.getMessage());
                rowIds.clear();
            } finally {
                database.endTransaction();
            }
        }

        return rowIds;
    }
}
