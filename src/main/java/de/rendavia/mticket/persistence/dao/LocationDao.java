/*
 * Maps BaseLocation objects to rows of the location table and back, scoped to the active backend's
 * key. The key column id holds the location id, or the complete name when the id is null. The same
 * fallback is used when writing and when building key lookups, so both agree. Writing a location
 * that is already stored replaces its row.
 */
package de.rendavia.mticket.persistence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.storage.AbstractTable;

import java.util.List;

/**
 * Rows of the "location" table: the locations the user picked, with the time of the last pick,
 * scoped to the active backend.
 */
public class LocationDao extends AbstractTable {

    /**
     * Read by position in createItem: id 0, type 1, name 2, region 3, complete_name 4, lat 5, lon
     * 6, time 7.
     */
    private static final String[] COLUMNS = {"id", "type", "name", "region", "complete_name", "lat", "lon", "time"};

    public LocationDao(Context context, DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @NonNull
    @Override
    public String getTableName() {
        return "location";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "id";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return COLUMNS;
    }

    /**
     * Stores the locations, replacing the rows of the same ones (a location picked again gets its
     * new time).
     */
    public void insertAll(List<BaseLocation> locations) {
        insertOrReplace(locations);
    }

    @Override
    public Object createItem(Cursor cursor) {
        // The constructor takes type before id, so index 1 comes before index 0 here.
        BaseLocation location = new BaseLocation(cursor.getInt(1), cursor.getString(0), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getFloat(5), cursor.getFloat(6));
        // The time is not a constructor argument, so it is set afterwards.
        location.setTimestamp(cursor.getLong(7));
        return location;
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        BaseLocation location = (BaseLocation) item;
        // A location without an id is keyed by its complete name, so picking it again replaces the
        // same row.
        values.put("id", location.getId() != null ? location.getId() : location.getCompleteName());
        values.put("type", location.getType());
        values.put("name", location.getName());
        values.put("region", location.getRegion());
        values.put("complete_name", location.getCompleteName());
        values.put("lat", location.getLat());
        values.put("lon", location.getLon());
        values.put("time", location.getTimestamp());
    }

    @Override
    public void addConstraints(ContentValues values) {
        // The backend is read on each call, so rows go to whichever backend is active at that
        // moment.
        values.put("backend", BackendRegistry.getActiveBackend().getBackendKey());
    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        // Queries see only rows of the backend active when the query is built.
        appendAnd(builder).append("backend = ?");
        return new String[]{BackendRegistry.getActiveBackend().getBackendKey()};
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items) {
        // Builds one placeholder per item. For example, three locations append "?,?,?" with the
        // three keys as arguments, and an empty list appends nothing.
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            builder.append(i > 0 ? ",?" : "?");
            BaseLocation location = (BaseLocation) items.get(i);
            // Must use the same id or complete-name fallback as addItemValues, or the lookup would
            // miss rows stored under the complete name.
            ids[i] = location.getId() != null ? location.getId() : location.getCompleteName();
        }
        return ids;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, Object item) {
        builder.append("?");
        BaseLocation location = (BaseLocation) item;
        // Single-item form of the same key rule, with one placeholder.
        return new String[]{location.getId() != null ? location.getId() : location.getCompleteName()};
    }
}
