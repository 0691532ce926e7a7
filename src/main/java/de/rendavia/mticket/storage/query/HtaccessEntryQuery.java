package de.rendavia.mticket.storage.query;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.rendavia.mticket.persistence.general.HtaccessEntryQuery.HtaccessColumn;

import java.net.URL;
import java.util.List;

/**
 * Finds the stored basic-auth credentials for the server of a URL: entries whose protocol, host
 * and port match it, in storage order.
 */
public class HtaccessEntryQuery {

    private final DatabaseProvider databaseProvider;

    public HtaccessEntryQuery(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    /**
     * A URL without an explicit port matches entries stored with its protocol's default port.
     */
    public List<ProtocolPortEntry> query(URL url) {
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        String selection = HtaccessColumn.PROTOCOL.columnName + " = ? AND " + HtaccessColumn.HOST.columnName
                + " = ? AND " + HtaccessColumn.PORT.columnName + " = ?";
        String[] selectionArgs = new String[]{url.getProtocol(), url.getHost(), String.valueOf(port)};
        return de.rendavia.mticket.dao.htaccess.HtaccessEntryQuery.select(databaseProvider, selection, selectionArgs);
    }
}
