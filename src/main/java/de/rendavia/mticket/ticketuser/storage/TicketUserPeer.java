/*
 * Stores TicketUser records in the "ticketuser" table through the AbstractTable hooks it
 * overrides. Items are converted with TicketUser's own cursor and ContentValues methods.
 * addConstraints stamps rows with the active backend key, and appendConstraints restricts
 * selections to that key. Primary keys are written inline as numbers, so the key hooks return no
 * bind arguments.
 */
package de.rendavia.mticket.ticketuser.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.p0.user.TicketUser;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.storage.AbstractTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TicketUserPeer extends AbstractTable {

    private final static String[] allColumnNames = new String[] {
            "_ID",
            "first_name",
            "last_name",
            "birthday",
            "data",
            "icon" };
    /**
     * Only these keys of a user's data decide whether findMatching treats two users as the same.
     */
    private final static String[] matchColumns = new String[] {
            "first_name",
            "last_name",
            "birthday"};

    public TicketUserPeer(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @NonNull
    @Override
    public String getTableName() {
        return "ticketuser";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "_ID";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return allColumnNames;
    }


    /**
     * Reads one row by its inline numeric ID from the readable database, or returns null. This
     * query does not pass through appendConstraints, so it is not limited to the active backend.
     */
    public TicketUser findById(long id) {
        SQLiteDatabase database = getDatabaseProvider().getReadableDatabase();
        Cursor c = null;

        try {
            c = database.query("ticketuser", allColumnNames, "_ID = " + id, null, null, null, null);
            return c.moveToFirst() ? TicketUser.fromCursor(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    // CUSTOM COLUMNS

    @Override
    public void addConstraints(ContentValues contentValues) {
        contentValues.put("backend_key", BackendRegistry.getActiveBackend().getBackendKey());
    }

    @Override
    public String[] appendConstraints(StringBuilder selection) {
        appendAnd(selection).append("backend_key = ?");
        // One bind value for the single ? appended above.
        return new String[] { BackendRegistry.getActiveBackend().getBackendKey() };
    }

    @Override
    public void addItemValues(ContentValues contentValues, Object o) {
        TicketUser ticketUser = ((TicketUser) o);
        ticketUser.writeToValues(contentValues);
    }

    @Override
    public Object createItem(Cursor cursor) {
        return TicketUser.fromCursor(cursor);
    }


    /**
     * Writes the IDs as a comma list, so users 4 and 9 give "4,9", and returns null because no
     * bind arguments are needed. The list must be non-empty: otherwise no comma is added, and
     * setLength still drops the builder's last character or throws when the builder is empty.
     */
    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder list, @NonNull List items) {
        Iterator<TicketUser> iterator = ((List<TicketUser>)items).iterator();
        while (iterator.hasNext()) {
            TicketUser user = iterator.next();
            list.append(user.getId());
            list.append(",");
        }
        // remove last comma
        list.setLength(list.length()-1);
        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder where, Object value) {
        TicketUser user = ((TicketUser) value);
        where.append(user.getId());
        return null;
    }

    /**
     * Returns the first stored user whose data equals the new user's on each match column the new
     * data holds. Match columns that are absent or null in the new data are ignored. Non-empty
     * data lacking all three keys therefore matches the first user loaded, while empty or null
     * data matches nothing.
     */
    public TicketUser findMatching(TicketUser newUser) {
        // don't match without data
        HashMap<String, String> newData = newUser.getData();
        if ((newData == null) || (newData.size() == 0)) {
            return null;
        }

        // iterate over all items
        List<TicketUser> allUsers = queryAll(null, true, null);
        for (TicketUser user: allUsers) {
            boolean allColumnsMatch = true;

            // check match-columns
            HashMap<String, String> userData = user.getData();
            for (String key: matchColumns) {
                String newValue = newData.get(key);
                if (newValue != null) {
                    String currentValue = userData.get(key);
                    if (!newValue.equals(currentValue)) {
                        allColumnsMatch = false;
                        break;
                    }
                }
            }

            // found matching entry
            if (allColumnsMatch) {
                return user;
            }
        }
        return null;
    }

}
