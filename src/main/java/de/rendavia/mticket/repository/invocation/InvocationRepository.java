/*
 * Writes one row per library API call into the invocation table, mapping each event field to a
 * column; args, result and exception are stored as their toString text rather than as structured
 * data.
 */
package de.rendavia.mticket.repository.invocation;

import android.content.ContentValues;
import android.content.Context;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.storage.event.InvocationEventNoResult;

/**
 * The invocation table, the debug log of library API calls.
 */
public class InvocationRepository {

    private final Context context;
    private final DatabaseProvider databaseProvider;

    public InvocationRepository(Context context, DatabaseProvider databaseProvider) {
        this.context = context;
        this.databaseProvider = databaseProvider;
    }

    public DatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    /**
     * Returns the row id, or -1 on failure.
     */
    public long insert(InvocationEventNoResult invocation) {
        ContentValues values = new ContentValues();
        values.put("time", invocation.getTime());
        values.put("type", invocation.getType());
        values.put("kind", invocation.getKind());
        values.put("method", invocation.getMethod());
        // A missing args, result or exception is stored as SQL NULL rather than the text "null",
        // because toString is only called on present values.
        values.put("args", invocation.getArgs() != null ? invocation.getArgs().toString() : null);
        values.put("result", invocation.getResult() != null ? invocation.getResult().toString() : null);
        values.put("exception", invocation.getException() != null ? invocation.getException().toString() : null);
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, which
        // is where the documented -1 comes from.
        return databaseProvider.getWritableDatabase().insert("invocation", null, values);
    }
}
