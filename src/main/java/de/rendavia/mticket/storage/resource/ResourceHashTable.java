/*
 * Maps Resource objects (identifier, hash, MIME type, size, URL) to rows of the resource table for
 * AbstractTable, scoped by a backend column, and separately reads and writes one overall hash per
 * backend in the resource_hash table. Constructed with a null backend, the instance is read-only:
 * writes and both hash methods throw, while queries run without a backend filter.
 */
package de.rendavia.mticket.storage.resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.resource.Resource;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.storage.AbstractTable;

import java.io.File;
import java.util.List;

/**
 * Table to store meta data of resources
 */
public class ResourceHashTable extends AbstractTable {

    private static final String[] COLUMNS = { "identifier", "hash", "mimetype", "size", "url" };

    /**
     * Path of the "tick" directory inside the app's files directory.
     */
    public static String getTickDirectory(Context context) {
        return context.getFilesDir() + File.separator + "tick";
    }

    /**
     * Value written to and filtered on the backend column; null puts the table into the read-only,
     * unfiltered mode.
     */
    private String backend;

    public ResourceHashTable(Context context, DatabaseProvider databaseProvider, String backend) {
        super(context, databaseProvider);

        this.backend = backend;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "resource";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "identifier";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return COLUMNS;
    }

    @Override
    public Object createItem(Cursor cursor) {
        // Column indices are looked up by name on every row, and size is read as an int.
        return new Resource(cursor.getString(cursor.getColumnIndex("identifier")),
                cursor.getString(cursor.getColumnIndex("hash")),
                cursor.getString(cursor.getColumnIndex("mimetype")),
                cursor.getInt(cursor.getColumnIndex("size")),
                cursor.getString(cursor.getColumnIndex("url")));
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        Resource resource = (Resource) item;

        values.put("identifier", resource.getIdentifier());
        values.put("hash", resource.getHash());
        values.put("mimetype", resource.getMimeType());
        values.put("size", resource.getSize());
        values.put("url", resource.getUrl());
    }

    @Override
    public void addConstraints(ContentValues values) {
        // Rows must always carry a backend, so inserting without one is refused rather than
        // storing a null backend.
        if (backend == null) {
            throw new UnsupportedOperationException("Only queries allowed when backend == null");
        }
        values.put("backend", backend);
    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        // No backend means no extra condition and no bind argument, so queries see rows of all
        // backends.
        if (backend == null) {
            return null;
        }

        appendAnd(builder).append("backend = ?");

        return new String[]{backend};
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items) {
        // The identifiers are returned as bind arguments in item order, matching the placeholders
        // appended for items.size() entries.
        String ids[] = new String[items.size()];

        ParcelUtils.appendPlaceholders(builder, items.size());

        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Resource) items.get(i)).getIdentifier();
        }

        return ids;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, Object item) {
        Resource resource = (Resource) item;

        builder.append("?");

        return new String[] {
                resource.getIdentifier()
        };
    }

    public String getResourceHash() {
        Cursor cursor = null;

        if (backend == null) {
            throw new UnsupportedOperationException("Backend is not set");
        }

        try {
            String[] selectionArgs = { backend };

            cursor = getDatabaseProvider().getReadableDatabase().query("resource_hash",
                    new String[]{"hash"},
                    "backend = ?",
                    selectionArgs,
                    null, null, null, null);

            // Only the first matching row is read; null means no hash has been saved for this
            // backend.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveResourceHash(String newHash) {
        if (backend == null) {
            throw new UnsupportedOperationException("Backend is not set");
        }

        // With INSERT OR REPLACE, SQLite deletes any row that conflicts on a unique constraint
        // before inserting, so if backend is unique in resource_hash a later save replaces the
        // earlier hash.
        getDatabaseProvider().getWritableDatabase().execSQL("INSERT OR REPLACE INTO resource_hash (backend, hash) VALUES (?, ?);", new String[] { backend, newHash });
    }
}
