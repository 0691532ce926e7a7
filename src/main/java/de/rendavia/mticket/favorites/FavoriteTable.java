/*
 * Maps favorite records to and from the SQLite "favorite" table and runs the queries the app needs
 * on it. Every query except findById is limited to the backend that BackendRegistry reports as
 * active. toContentValues flattens a BaseFavorite into column values, storing the ticket action as
 * Gson JSON plus its action string in a separate column. fromCursor rebuilds the object from a
 * full row. getAllFavorites and findById call fromCursor for each row, and every method that opens
 * a cursor closes it in a finally block. sendChangeBroadcast lets callers tell in-process
 * listeners that favorites changed.
 */
package de.rendavia.mticket.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.OrderedDatabaseTable;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;

import java.util.ArrayList;

/**
 * getOrderColumn names favorite_order as the order column, and getMaxOrder limits its scan to the
 * active backend's rows.
 */
public class FavoriteTable extends OrderedDatabaseTable {

    /**
     * SQL column names used in this table.
     */
    public enum FavoriteColumn {
        FAVORITE_ID("favorite_id"),
        BACKEND_KEY("backend_key"),
        FAVORITE_ORDER("favorite_order"),
        FAVORITE_NAME("favorite_name"),
        FAVORITE_PRODUCT_ID_OLD("favorite_product_id"),
        FAVORITE_PRODUCT_IDENTIFIER("favorite_product_identifier"),
        PRODUCT_REF("product_ref"),
        PRODUCT_PATH("product_path"),
        /**
         * Despite the deprecation, toContentValues still writes this column and fromCursor still
         * reads it, so removing the constant changes both directions of the mapping.
         */
        @Deprecated
        FAVORITE_FIELD_VALUES("favorite_field_values"),
        FAVORITE_FIELD_SUMMARY("favorite_field_summary"),
        NEXT_ACTION_TYPE("next_action_type"),
        NEXT_ACTION("next_action");

        /**
         * Queries and ContentValues keys in this class read column names from here instead of
         * repeating the strings.
         */
        public String columnName;

        FavoriteColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Shared by getIdColumnName, toContentValues, fromCursor and existsByName, so the id column
     * name is defined in one place.
     */
    public static final String idColumn = FavoriteColumn.FAVORITE_ID.columnName;
    /**
     * The action string is built from the class name, giving
     * "de.rendavia.mticket.favorites.FavoriteTable.CHANGE". Receivers must register for exactly
     * this string.
     */
    public static final String changeAction = FavoriteTable.class.getName() + ".CHANGE";

    public FavoriteTable(DatabaseProvider provider) {
        super(provider);
    }

    @Override
    public String getTableName() {
        return "favorite";
    }

    @Override
    public String getIdColumnName() {
        return idColumn;
    }

    @Override
    public String getOrderColumn() {
        return FavoriteColumn.FAVORITE_ORDER.columnName;
    }

    @Override
    public String idToString(Object o) {
        // A null object maps to "-1"; otherwise the favorite's numeric id becomes its decimal
        // text, for example id 12 gives "12". The cast throws ClassCastException for anything that
        // is not a BaseFavorite.
        BaseFavorite favorite = (BaseFavorite)o;
        return favorite != null ? String.valueOf(favorite.getFavoriteId()) : "-1";
    }

    @Override
    public int getMaxOrder() {
        StringBuilder sb = new StringBuilder();
        // The MAX result is aliased as max_order so the cursor column can be looked up by that
        // name. The ? is bound to the active backend id, so only that backend's favorites are
        // scanned.
        sb.append("SELECT MAX(").append(FavoriteColumn.FAVORITE_ORDER.columnName).append(") AS ");
        sb.append("max_order").append(" FROM ").append(getTableName()).append(" WHERE ").append(FavoriteColumn.BACKEND_KEY.columnName).append(" = ?");
        String query = sb.toString();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{BackendRegistry.getActiveBackend().getId()});
            if (cursor.moveToFirst()) {
                // the maximum is read but not used; -1 is returned
                cursor.getInt(cursor.getColumnIndex("max_order"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Deletes all favorites with:
     * <p>WHERE backend_key = ? AND favorite_product_identifier NOT IN
     * [SELECT product_identifier FROM product table] AND (next_action_type IS NULL OR next_action_type != ?).
     * </p>
     * Favorites whose next action type is PRODUCT_EXTERNAL_CREATE_FAVORITE are kept.
     *
     * @return the row count of the query cursor
     */
    public int countOrphanedFavorites() {
        // The statement has two ? markers: the first restricts rows to the active backend, and the
        // second names the next action type to exclude.
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM favorite WHERE ").append(FavoriteColumn.BACKEND_KEY.columnName).append(" = ? AND ");
        // In SQL, a row whose next_action_type is NULL fails "!= ?", so the IS NULL test matches
        // it. A NULL product_identifier in the product table makes the NOT IN test match nothing.
        sb.append(FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName).append(" NOT IN (SELECT ").append("product_identifier").append(" FROM ").append("product").append(") AND ")
                .append("(").append(FavoriteColumn.NEXT_ACTION_TYPE.columnName).append(" IS NULL OR ")
                .append(FavoriteColumn.NEXT_ACTION_TYPE.columnName).append(" != ?)");
        String query = sb.toString();

        Cursor cursor = null;
        // The array order must match the order of the ? markers in the query: backend id first,
        // then the action type.
        String[] whereArgs = new String[2];
        whereArgs[0] = BackendRegistry.getActiveBackend().getId();
        whereArgs[1] = "PRODUCT_EXTERNAL_CREATE_FAVORITE";
        try {
            cursor = database.rawQuery(query, whereArgs);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object o) {
        BaseFavorite fav = (BaseFavorite) o;
        // A negative id leaves the id column out of the values, so the row's id is not taken from
        // the object. A favorite with id 0 or more writes its id explicitly.
        if (fav.getFavoriteId() >= 0) {
            contentValues.put(idColumn, fav.getFavoriteId());
        }
        contentValues.put(FavoriteColumn.BACKEND_KEY.columnName, fav.getBackendKey());
        contentValues.put(FavoriteColumn.FAVORITE_NAME.columnName, fav.getFavoriteName());
        // Only the identifier text of the ProductIdentifier is stored. A null ProductIdentifier
        // throws NullPointerException here.
        contentValues.put(FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName, fav.getProductIdentifier().getIdentifier());
        contentValues.put(FavoriteColumn.PRODUCT_REF.columnName, fav.getProductRef());
        contentValues.put(FavoriteColumn.PRODUCT_PATH.columnName, fav.getProductPath());
        contentValues.put(FavoriteColumn.FAVORITE_FIELD_VALUES.columnName, fav.getFavoriteFieldValues());
        contentValues.put(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName, fav.getFavoriteFieldSummary());
        // When there is no ticket action, next_action_type stays NULL. Gson serialises the null
        // action to the text null in next_action, which fromCursor reads back as a null action.
        String action = null;
        if (fav.getTicketAction() != null) {
            action = fav.getTicketAction().getAction();
        }
        contentValues.put(FavoriteColumn.NEXT_ACTION_TYPE.columnName, action);
        contentValues.put(FavoriteColumn.NEXT_ACTION.columnName, GsonProvider.getGson().toJson(fav.getTicketAction()));
        return contentValues;
    }

    @Override
    public BaseFavorite fromCursor(Cursor cursor) {
        // Every column is looked up by name, so the cursor must include all of them, as the null
        // column lists in getAllFavorites and findById provide.
        BaseFavorite fav = new BaseFavorite();
        fav.setFavoriteId(cursor.getInt(cursor.getColumnIndex(idColumn)));
        fav.setBackendKey(cursor.getString(cursor.getColumnIndex(FavoriteColumn.BACKEND_KEY.columnName)));
        fav.setFavoriteName(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_NAME.columnName)));
        String productIdentifierJson = cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName));
        fav.setProductIdentifier(GsonProvider.getGson().fromJson(productIdentifierJson, ProductIdentifier.class));
        fav.setProductRef(cursor.getString(cursor.getColumnIndex(FavoriteColumn.PRODUCT_REF.columnName)));
        fav.setProductPath(cursor.getString(cursor.getColumnIndex(FavoriteColumn.PRODUCT_PATH.columnName)));
        fav.setFavoriteFieldValues(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_FIELD_VALUES.columnName)));
        fav.setFavoriteFieldSummary(cursor.getString(cursor.getColumnIndex(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName)));
        String actionJson = cursor.getString(cursor.getColumnIndex(FavoriteColumn.NEXT_ACTION.columnName));
        fav.setTicketAction(GsonProvider.getGson().fromJson(actionJson, ProductTicketBase.class));
        return fav;
    }

    public boolean existsByName(String name) {
        String[] columns = new String[1];
        columns[0] = idColumn;

        StringBuilder sb = new StringBuilder();
        // Matches the exact name within the active backend only, so the same name stored under
        // another backend does not count as existing.
        sb.append(FavoriteColumn.FAVORITE_NAME.columnName).append(" = ? AND ").append(FavoriteColumn.BACKEND_KEY.columnName).append(" = ?");
        String selection = sb.toString();
        String[] selectionArgs = new String[2];
        selectionArgs[0] = name;
        selectionArgs[1] = BackendRegistry.getActiveBackend().getId();
        String orderBy = null;

        Cursor cursor = null;
        try {
            // Only the id column is fetched because the method just tests whether a first row
            // exists. moveToFirst returns false on an empty result.
            cursor = database.query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return a list of all favorites for the current backend
     */
    public ArrayList<BaseFavorite> getAllFavorites() {
        String selection = FavoriteColumn.BACKEND_KEY.columnName + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = BackendRegistry.getActiveBackend().getId();
        // Ascending favorite_order returns the favorites in their stored order. An empty result
        // yields an empty list, not null.
        String orderBy = FavoriteColumn.FAVORITE_ORDER.columnName + " ASC";

        Cursor cursor = null;

        try {
            cursor = database.query(getTableName(), null, selection, selectionArgs, null, null, orderBy);
            ArrayList<BaseFavorite> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public BaseFavorite findById(long id) {
        // The id is a long, so it is written straight into the WHERE text as a number, for example
        // favorite_id == 7. SQLite accepts == as equality. No backend filter is applied here.
        String selection = FavoriteColumn.FAVORITE_ID.columnName + " == " + id;
        String orderBy = null;
        // At most one row is read, and the method returns null when no row has that id.
        String limit = "1";

        Cursor cursor = null;

        try {
            cursor = database.query(getTableName(), null, selection, null, null, null, orderBy, limit);
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sends an Intent that carries only changeAction and no extras through LocalBroadcastManager.
     * It reaches receivers registered with that manager in this app process for that exact action,
     * and it does not touch the database.
     */
    public static void sendChangeBroadcast(Context context) {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(FavoriteTable.changeAction);
        bm.sendBroadcast(intent);
    }

}
