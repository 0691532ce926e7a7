package de.rendavia.mticket.persistence.general;

/**
 * Schema of the htaccess_storage table: HTTP basic auth credentials per protocol, host, port and
 * realm.
 */
public final class HtaccessEntryQuery {

    public static final String idColumn = "_ID";

    private HtaccessEntryQuery() {
    }

    public enum HtaccessColumn {
        PROTOCOL("protocol"),
        PORT("port"),
        HOST("host"),
        REALM("realm"),
        USERNAME("username"),
        PASSWORD("password");

        public final String columnName;

        HtaccessColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
