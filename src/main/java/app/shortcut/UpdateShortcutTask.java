/*
 * Records one use of a shortcut key and passes the result on for syncing. doInBackground reads the
 * key from the KeyProvider and, when it is non-null, loads the matching ShortcutCandidate row by
 * type and key through the DAO's raw database, or starts a new candidate at priority 0. It then
 * raises the priority, stamps the last usage with the current time and replaces the payload from
 * the optional SystemIdProvider. The candidate is written inside a transaction and then handed to
 * syncShortcuts. A null key makes the whole task do nothing.
 */
package app.shortcut;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.ShortcutTypeConverter;
import app.data.TimestampConverter;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This task stores or updates a shortcut candidate in the database.
 */
public class UpdateShortcutTask extends ShortcutSyncTask {
    /**
     * Two uses at most this far apart (900000 ms) count as a repeat. The boundary is inclusive, so
     * a gap of exactly 15 minutes still earns the small increment.
     */
    public static final long RECENT_USAGE_WINDOW_MS = TimeUnit.MINUTES.toMillis(15);

    public final KeyProvider candidateStore;
    public final @NonNull ShortcutType shortcutType;
    /**
     * May be null, and then the candidate's payload is cleared to null on every update instead of
     * kept from the stored row.
     */
    public final @Nullable SystemIdProvider payloadProvider;

    public UpdateShortcutTask(Context context, ShortcutDao database, ShortcutType type, KeyProvider key) {
        this(context, database, type, key, null);
    }

    public UpdateShortcutTask(Context context, ShortcutDao database, @NonNull ShortcutType type, KeyProvider store, @Nullable SystemIdProvider systemIdProvider) {
        super(context, database, null);
        this.shortcutType = type;
        this.candidateStore = store;
        this.payloadProvider = systemIdProvider;
    }

    @Override
    public Void doInBackground(Void... params) {
        String key = candidateStore.getKey();
        if (key != null) {
            // The cast gives access to __db and the insertion adapter, so the injected database must be a
            // ShortcutDaoImpl or this throws ClassCastException.
            ShortcutDaoImpl dao = (ShortcutDaoImpl) database;
            // The second argument is the number of bind slots. Slots are 1-based: type at 1, key
            // at 2.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?",
                    2);
            String typeName = ShortcutTypeConverter.enumToString(shortcutType);
            // A null type binds SQL NULL, and "type = NULL" never matches, so such a lookup always
            // falls through to a new candidate.
            if (typeName == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, typeName);
            }
            query.bindString(2, key);
            dao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.__db, query, false, null);
            ShortcutCandidate candidate;
            try {
                // Each index is resolved before moveToFirst, so a missing column throws even when
                // the result is empty.
                int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
                int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
                int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
                int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
                if (cursor.moveToFirst()) {
                    String systemId = cursor.getString(systemIdIndex);
                    ShortcutType type = ShortcutTypeConverter.stringToEnum(cursor.getString(typeIndex));
                    String storedKey = cursor.getString(keyIndex);
                    candidate = new ShortcutCandidate(systemId, type, storedKey);
                    candidate.setPayload(cursor.getString(payloadIndex));
                    candidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                    candidate.setPriority(cursor.getInt(priorityIndex));
                    // A NULL column stays a null Date, which later counts as not recently used.
                    candidate.setLastUsage(TimestampConverter.dateFromTimestamp(cursor.isNull(lastUsageIndex) ? null
                            : Long.valueOf(cursor.getLong(lastUsageIndex))));
                } else {
                    candidate = null;
                }
            } finally {
                // Runs even if reading a column throws, so the cursor is closed and the query is
                // returned to Room's pool.
                cursor.close();
                query.release();
            }
            if (candidate == null) {
                candidate = new ShortcutCandidate(shortcutType, key);
                // candidates that are not found in the DB should start from scratch
                candidate.setPriority(0);
            }
            Date now = new Date();
            int priorityIncrement = 10;
            // For example, stored priority 30 with a last use 10 minutes ago gives 31, 20 minutes
            // ago gives 40, and a new candidate ends at 10. A last usage in the future gives a
            // negative gap and also counts as recent.
            boolean wasRecentlyUsed = candidate.getLastUsage() != null &&
                    now.getTime() - candidate.getLastUsage().getTime() <= RECENT_USAGE_WINDOW_MS;
            if (wasRecentlyUsed) {
                priorityIncrement = 1;
            }
            candidate.setPriority(candidate.getPriority() + priorityIncrement);
            candidate.setLastUsage(now);
            candidate.setPayload(payloadProvider != null ? payloadProvider.getSystemId() : null);

            ShortcutCandidate[] candidates = {candidate};
            dao.__db.assertNotSuspendingTransaction();
            // The write commits only if setTransactionSuccessful was reached; if insert throws,
            // endTransaction in the finally block rolls it back.
            dao.__db.beginTransaction();
            try {
                dao.__insertionAdapterOfShortcutCandidate.insert(candidates);
                dao.__db.setTransactionSuccessful();
            } finally {
                dao.__db.endTransaction();
            }
            // Called after the transaction has ended, with the same candidate object that was
            // written.
            syncShortcuts(candidate);
        }
        return null;
    }
}
