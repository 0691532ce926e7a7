package de.rendavia.mticket.persistence;

/**
 * Schema of the log_messages table, where GELF log messages wait until they are sent.
 */
public final class DatabaseLogger {

    public static final String idColumn = "_ID";

    private DatabaseLogger() {
    }

    public enum LogMessageColumn {
        BACKEND_KEY("backend_key"),
        MESSAGE_CODE("message_code"),
        MESSAGE("message"),
        DATE("date"),
        PARAMS("params"),
        ERRORCOUNT("error_count"),
        RETRYDATE("retry_date");

        public final String columnName;

        LogMessageColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
