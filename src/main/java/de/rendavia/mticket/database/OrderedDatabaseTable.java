package de.rendavia.mticket.database;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Table whose rows have a numeric id and a user-visible order. An object that has no row yet
 * (idToString gives "-1") is stored after the existing rows.
 */
public abstract class OrderedDatabaseTable<T> extends DatabaseTable<T> {

    public OrderedDatabaseTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    public abstract String getIdColumnName();

    public abstract String getOrderColumn();

    /**
     * The object's id as text, "-1" for an object without a row.
     */
    public abstract String idToString(Object object);

    public abstract int getMaxOrder();

    @Override
    public String getPrimaryKeyColumn() {
        return getIdColumnName();
    }

    @Override
    public long save(T object) {
        if ("-1".equals(idToString(object))) {
            ContentValues contentValues = toContentValues(new ContentValues(), object);
            contentValues.put(getOrderColumn(), getMaxOrder() + 1);
            return insert(contentValues);
        }
        return super.save(object);
    }

    /**
     * Saves all objects in one transaction and returns their results in list order.
     */
    public List<Long> saveAll(List<T> objects) {
        List<Long> results = new ArrayList<>();
        database.beginTransaction();
        try {
            for (T object : objects) {
                results.add(save(object));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }
}
