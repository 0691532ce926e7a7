/*
 * Reads stored credential rows back as ProtocolPortEntry objects. findEntries matches host and
 * realm exactly and hands the selection to the static select, which runs any selection over the
 * table, maps each row to an entry by column name and closes the cursor before returning.
 */
package de.rendavia.mticket.dao.htaccess;

import android.database.Cursor;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.rendavia.mticket.persistence.general.HtaccessEntryQuery.HtaccessColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up stored basic-auth credentials in the htaccess_storage table (created by
 * DatabaseProvider with the column names of HtaccessColumn).
 */
public class HtaccessEntryQuery {

    private static final String TABLE = "htaccess_storage";

    private final DatabaseProvider databaseProvider;

    public HtaccessEntryQuery(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    /**
     * All entries for the host and realm, in storage order; empty when none is stored.
     */
    public List<ProtocolPortEntry> findEntries(String host, String realm) {
        // Both values are bound as arguments, not pasted into the SQL, and under SQL equality a
        // row whose host or realm is NULL is never returned.
        String selection = HtaccessColumn.HOST.columnName + " = ? AND " + HtaccessColumn.REALM.columnName + " = ?";
        return select(databaseProvider, selection, new String[]{host, realm});
    }

    /**
     * The entries matching the selection, in storage order.
     */
    public static List<ProtocolPortEntry> select(DatabaseProvider databaseProvider, String selection, String[] selectionArgs) {
        List<ProtocolPortEntry> entries = new ArrayList<>();
        // Null columns select every column, and with no ORDER BY the rows come in whatever order
        // SQLite returns them.
        Cursor cursor = databaseProvider.getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Each column is looked up by name, so a missing column throws
                // IllegalArgumentException instead of reading the wrong field.
                entries.add(new ProtocolPortEntry(
                        cursor.getString(cursor.getColumnIndexOrThrow(HtaccessColumn.PROTOCOL.columnName)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(HtaccessColumn.PORT.columnName)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HtaccessColumn.HOST.columnName)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HtaccessColumn.REALM.columnName)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HtaccessColumn.USERNAME.columnName)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HtaccessColumn.PASSWORD.columnName))));
            }
        } finally {
            // Runs even when a lookup throws, so the cursor is not left open.
            cursor.close();
        }
        return entries;
    }
}
