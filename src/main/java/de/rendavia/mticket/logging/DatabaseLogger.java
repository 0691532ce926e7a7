package de.rendavia.mticket.logging;

import de.rendavia.mticket.database.DatabaseProvider;

/**
 * Writes GELF log messages to the local log table, from where they are sent later.
 */
public class DatabaseLogger extends de.rendavia.mticket.dao.DatabaseLogger {

    public DatabaseLogger(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    /**
     * Returns the row id, or -1 if the message could not be stored.
     */
    public long log(BaseGelfMessage message) {
        return insert(message);
    }
}
