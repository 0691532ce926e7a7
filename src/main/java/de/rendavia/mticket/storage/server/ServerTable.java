/*
 * Maps BackendServerConfig objects to rows of the tconnect_server table for AbstractTable, keyed
 * by server_id. Rows are read back by createItem through BackendServerConfig.fromCursor and
 * written by addItemValues, which fills in the active backend when a config has none. No backend
 * constraints are added, so queries span every backend, and primary keys are written into the SQL
 * text rather than bound.
 */
package de.rendavia.mticket.storage.server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.storage.AbstractTable;

import java.util.List;

/**
 * Server configuration table. Each server configuration is
 * stored as a row in this table.
 */
public class ServerTable extends AbstractTable {

    private static final String[] COLUMNS = {"_ID",
            "backend",
            "server_id",
            "label",
            "auth_uri",
            "done_uri",
            "registration_done_uri",
            "request_code_param",
            "request_error_param",
            "request_error_desc_param",
            "logo_ident"};

    public ServerTable(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @NonNull
    @Override
    public String getTableName() {
        return "tconnect_server";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "server_id";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return COLUMNS;
    }

    @Override
    public Object createItem(Cursor cursor) {
        return BackendServerConfig.fromCursor(cursor);
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        BackendServerConfig server = (BackendServerConfig) item;

        values.put("server_id", server.getId());
        // A config without its own backend is stored under the active backend's identifier at
        // write time, so the stored value depends on which backend is active then.
        if (server.getBackend() == null) {
            values.put("backend", BackendRegistry.getActiveBackend().getIdentifier());
        } else {
            values.put("backend", server.getBackend());
        }
        values.put("label", server.getLabel());
        values.put("auth_uri", server.getAuthUri());
        values.put("done_uri", server.getDoneUri());
        values.put("registration_done_uri", server.getRegistrationDoneUri());
        values.put("logo_ident", server.getLogoResourceIdentifier());
        values.put("request_code_param", server.getRequestCodeParameter());
        values.put("request_error_param", server.getRequestErrorParameter());
        values.put("request_error_desc_param", server.getRequestErrorDescriptionParameter());
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items) {
        // Ids are appended as literal SQL text separated by commas and null is returned for bind
        // arguments; the list must be non-empty, because the final setLength strips the trailing
        // comma left by the last item.
        for (Object item : items) {
            BackendServerConfig server = (BackendServerConfig) item;

            builder.append(server.getId());
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);

        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, Object item) {
        BackendServerConfig server = (BackendServerConfig) item;

        // As in the list variant, the id goes directly into the SQL and no bind argument is
        // returned.
        builder.append(server.getId());

        return null;
    }

    /**
     * Nothing is added here, so inserted rows carry only what addItemValues puts, including its
     * own backend value.
     */
    @Override
    public void addConstraints(ContentValues values) {

    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        return null;
    }

}
