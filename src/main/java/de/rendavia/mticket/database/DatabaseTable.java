package de.rendavia.mticket.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tables that map one model class to rows of one SQLite table. Subclasses give the
 * table name, the mapping in both directions and, if rows have one, the key column.
 */
public abstract class DatabaseTable<T> {

    protected final SQLiteDatabase database;

    public DatabaseTable(DatabaseProvider databaseProvider) {
        this.database = databaseProvider.getWritableDatabase();
    }

    public abstract String getTableName();

    public abstract ContentValues toContentValues(ContentValues contentValues, Object object);

    public abstract T fromCursor(Cursor cursor);

    /**
     * The column that identifies a row. Subclasses name it through this method or through
     * getKeyColumn or getIdColumn; null means the rows have no key and are always inserted.
     */
    public String getPrimaryKeyColumn() {
        return getKeyColumn();
    }

    public String getKeyColumn() {
        return getIdColumn();
    }

    public String getIdColumn() {
        return null;
    }

    /**
     * Inserts the row; a stored row with the same key is replaced. Returns the new row id.
     */
    public long insert(ContentValues contentValues) {
        return database.insertWithOnConflict(getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(T object) {
        return insert(toContentValues(new ContentValues(), object));
    }

    /**
     * Updates the row whose key column holds id and returns the number of rows changed.
     */
    public int update(ContentValues contentValues, String id) {
        return database.update(getTableName(), contentValues, getPrimaryKeyColumn() + " = ?", new String[]{id});
    }

    /**
     * Updates the stored row with the object's key, keeping the columns the object does not set,
     * or inserts the object when no such row exists. Returns the new row id, or 0 when an existing
     * row was updated.
     */
    public long save(T object) {
        ContentValues contentValues = toContentValues(new ContentValues(), object);
        String keyColumn = getPrimaryKeyColumn();
        if (keyColumn != null && contentValues.get(keyColumn) != null
                && update(new ContentValues(contentValues), contentValues.getAsString(keyColumn)) > 0) {
            return 0;
        }
        return insert(contentValues);
    }

    /**
     * Inserts all objects in one transaction; if one fails, none is stored.
     */
    public void insertAll(List<T> objects) {
        database.beginTransaction();
        try {
            for (T object : objects) {
                insert(object);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<T> getAll() {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(getTableName(), null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        }
        return result;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int deleteAll() {
        return database.delete(getTableName(), "1", null);
    }
}
