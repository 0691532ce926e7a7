package sql;

import androidx.room.RoomDatabase;

/**
 * Starts the text of an SQL statement for the given database, e.g. one whose placeholder count is
 * known only at run time.
 */
public class SqlStatementBuilder {

    public static StringBuilder newBuilder(RoomDatabase database, String sqlStart) {
        // Statements must not be prepared while a suspending transaction runs on this thread.
        database.assertNotSuspendingTransaction();
        return new StringBuilder(sqlStart);
    }
}
