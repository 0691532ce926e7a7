package de.rendavia.mticket.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the simple tables that map one row to one item. Subclasses name the table and columns,
 * convert rows and items, and may scope every row to a constraint (e.g. the backend).
 */
public abstract class AbstractTable {

    private final Context context;
    private final DatabaseProvider databaseProvider;

    public AbstractTable(Context context, DatabaseProvider databaseProvider) {
        this.context = context;
        this.databaseProvider = databaseProvider;
    }

    @NonNull
    public abstract String getTableName();

    @NonNull
    public abstract String getPrimaryKeyColumn();

    @NonNull
    public abstract String[] getAllColumns();

    public abstract Object createItem(Cursor cursor);

    public abstract void addItemValues(ContentValues values, Object item);

    /**
     * Adds the constraint columns (e.g. the backend) to the values of a written row.
     */
    public abstract void addConstraints(ContentValues values);

    /**
     * Appends the constraint condition to a where clause and returns its arguments, or null when
     * the table has no constraint.
     */
    public abstract String[] appendConstraints(StringBuilder builder);

    /**
     * Appends the primary keys of items (for an IN list) and returns their arguments, or null when
     * they were appended literally.
     */
    public abstract String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items);

    public abstract String[] appendPrimaryKeyValue(StringBuilder builder, Object item);

    public Context getContext() {
        return context;
    }

    public DatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    /**
     * Appends " AND " when the builder already holds a condition.
     */
    public StringBuilder appendAnd(StringBuilder builder) {
        if (builder.length() > 0) {
            builder.append(" AND ");
        }
        return builder;
    }

    /**
     * Reads all rows, optionally narrowed by selection (without arguments) and by the table's
     * constraint.
     */
    public List queryAll(String selection, boolean applyConstraints, String orderBy) {
        StringBuilder where = new StringBuilder();
        if (selection != null) {
            where.append(selection);
        }
        String[] args = applyConstraints ? appendConstraints(where) : null;
        List<Object> items = new ArrayList<>();
        Cursor cursor = databaseProvider.getReadableDatabase().query(getTableName(), getAllColumns(),
                where.length() > 0 ? where.toString() : null, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                items.add(createItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Writes the items, replacing rows with the same primary key.
     */
    public void insertOrReplace(List items) {
        SQLiteDatabase database = databaseProvider.getWritableDatabase();
        database.beginTransaction();
        try {
            for (Object item : items) {
                ContentValues values = new ContentValues();
                addItemValues(values, item);
                addConstraints(values);
                database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows of the given items and returns the number of deleted rows.
     */
    public int delete(List items) {
        if (items.isEmpty()) {
            return 0;
        }
        StringBuilder where = new StringBuilder(getPrimaryKeyColumn()).append(" IN (");
        String[] keyArgs = appendPrimaryKeyList(where, items);
        where.append(")");
        String[] constraintArgs = appendConstraints(where);
        return databaseProvider.getWritableDatabase().delete(getTableName(), where.toString(), concat(keyArgs, constraintArgs));
    }

    /**
     * Deletes the row of one item and returns the number of deleted rows.
     */
    public int delete(Object item) {
        StringBuilder where = new StringBuilder(getPrimaryKeyColumn()).append(" = ");
        String[] keyArgs = appendPrimaryKeyValue(where, item);
        String[] constraintArgs = appendConstraints(where);
        return databaseProvider.getWritableDatabase().delete(getTableName(), where.toString(), concat(keyArgs, constraintArgs));
    }

    private static String[] concat(String[] first, String[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
