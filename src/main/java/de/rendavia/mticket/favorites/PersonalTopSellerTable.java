/*
 * Stores personal top seller entries in the SQLite "personal_top_seller" table and reads them
 * back, scoped to the active backend for every lookup except findById. toContentValues flattens a
 * PersonalTopSeller into columns, storing its cart parameters and ticket action as Gson JSON.
 * fromCursor rebuilds the object from a full row, parsing those JSON columns again. getAllSellers
 * returns at most three entries by descending weight, while findById and findByProductIdentifier
 * return one entry or null. Every reader closes its cursor in a finally block, and
 * sendChangeBroadcast notifies in-process listeners of changes.
 */
package de.rendavia.mticket.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.OrderedDatabaseTable;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;

import java.util.ArrayList;

/**
 * Uses personal_top_seller_id as its id column and personal_top_seller_order as its order column.
 * getMaxOrder scans only the active backend's rows.
 */
public class PersonalTopSellerTable extends OrderedDatabaseTable {

    /**
     * SQL column names used in this table.
     */
    public enum PersonalTopSellerColumn {
        PERSONAL_TOP_SELLER_ID("personal_top_seller_id"),
        BACKEND_KEY("backend_key"),
        CUSTOMER_CODE("customer_code"),
        PERSONAL_TOP_SELLER_ORDER("personal_top_seller_order"),
        PERSONAL_TOP_SELLER_NAME("personal_top_seller_name"),
        PERSONAL_TOP_SELLER_TICKET_DESCRIPTION("personal_top_seller_ticket_description"),
        PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER("personal_top_seller_product_identifier"),
        PERSONAL_TOP_SELLER_PARAMETERS("personal_top_seller_parameters"),
        PERSONAL_TOP_SELLER_PARAMETERS_HASH("personal_top_seller_parameters_hash"),
        PERSONAL_TOP_SELLER_WEIGHT("personal_top_seller_weight"),
        NEXT_ACTION_TYPE("next_action_type"),
        NEXT_ACTION("next_action");

        /**
         * Queries and ContentValues keys in this class read most column names from here instead of
         * repeating the strings.
         */
        public String columnName;

        PersonalTopSellerColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Shared by getIdColumnName, toContentValues and fromCursor, so the id column name is defined
     * in one place.
     */
    public static final String idColumn = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ID.columnName;
    /**
     * Resolves to this class's fully qualified name plus ".CHANGE". It differs from
     * FavoriteTable.changeAction, so receivers registered for favorite changes do not get these
     * broadcasts.
     */
    public static final String changeAction = PersonalTopSellerTable.class.getName() + ".CHANGE";

    public PersonalTopSellerTable(DatabaseProvider provider) {
        super(provider);
    }

    @Override
    public String getTableName() {
        return "personal_top_seller";
    }

    @Override
    public String getIdColumnName() {
        return idColumn;
    }

    @Override
    public String getOrderColumn() {
        return PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName;
    }

    @Override
    public String idToString(Object o) {
        // A null object maps to "-1"; otherwise the id becomes its decimal text, for example 5
        // gives "5". Any object that is not a PersonalTopSeller fails the cast with
        // ClassCastException.
        PersonalTopSeller personalTopSeller = (PersonalTopSeller) o;
        return personalTopSeller != null ? String.valueOf(personalTopSeller.getPersonalTopSellerId()) : "-1";
    }

    @Override
    public int getMaxOrder() {
        StringBuilder sb = new StringBuilder();
        // The MAX result is aliased as max_order for lookup by name, and the ? is bound to the
        // active backend id so other backends' rows are ignored.
        sb.append("SELECT MAX(").append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName).append(") AS ");
        sb.append("max_order").append(" FROM ").append(getTableName()).append(" WHERE ").append(PersonalTopSellerColumn.BACKEND_KEY.columnName).append(" = ?");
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

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object o) {
        PersonalTopSeller personalTopSeller = (PersonalTopSeller) o;
        // A negative id keeps the id column out of the values, so the row's id is not taken from
        // the object. An id of 0 or more is written explicitly.
        if (personalTopSeller.getPersonalTopSellerId() >= 0) {
            contentValues.put(idColumn, personalTopSeller.getPersonalTopSellerId());
        }
        contentValues.put(PersonalTopSellerColumn.BACKEND_KEY.columnName, personalTopSeller.getBackendKey());
        contentValues.put(PersonalTopSellerColumn.CUSTOMER_CODE.columnName, personalTopSeller.getCustomerCode());
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName, personalTopSeller.getPersonalTopSellerName());
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName, personalTopSeller.getPersonalTopSellerTicketDescription());
        // Only the identifier text is stored, so a null ProductIdentifier throws
        // NullPointerException here.
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName, personalTopSeller.getProductIdentifier().getIdentifier());
        // The cart parameters are stored as Gson JSON text, and fromCursor parses that text back
        // into a CartProduct.
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName, GsonProvider.getGson().toJson(personalTopSeller.getParameters()));
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName, personalTopSeller.getPersonalTopSellerParametersHash());
        // The weight goes in as the string form from getPersonalTopSellerWeightString and comes
        // back through the String setter in fromCursor.
        contentValues.put(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName, personalTopSeller.getPersonalTopSellerWeightString());
        String action = null;
        if (personalTopSeller.getTicketAction() != null) {
            action = personalTopSeller.getTicketAction().getAction();
        }
        // These FavoriteTable constants resolve to next_action_type and next_action, the same
        // names as this table's NEXT_ACTION_TYPE and NEXT_ACTION, so the values land in this
        // table's columns. A null action leaves next_action_type NULL and stores the JSON text
        // null.
        contentValues.put(FavoriteTable.FavoriteColumn.NEXT_ACTION_TYPE.columnName, action);
        contentValues.put(FavoriteTable.FavoriteColumn.NEXT_ACTION.columnName, GsonProvider.getGson().toJson(personalTopSeller.getTicketAction()));
        return contentValues;
    }

    /**
     * @return a list of all personal top seller for the current backend
     */
    public ArrayList<PersonalTopSeller> getAllSellers() {
        String selection = PersonalTopSellerColumn.BACKEND_KEY.columnName + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = BackendRegistry.getActiveBackend().getId();
        // Maximum of three personal top seller
        String orderBy = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName + " DESC limit 3";

        Cursor cursor = null;

        try {
            // The limit clause travels in the orderBy argument, so the generated SQL ends with
            // ORDER BY personal_top_seller_weight DESC limit 3. The list therefore holds between
            // zero and three entries.
            cursor = database.query(getTableName(), null, selection, selectionArgs, null, null, orderBy);
            ArrayList<PersonalTopSeller> list = new ArrayList<>();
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

    public PersonalTopSeller findById(long id) {
        // The long id is written into the WHERE text as a number, for example
        // personal_top_seller_id == 9, with no backend filter. A limit of one row applies, and
        // null is returned when nothing matches.
        String selection = PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ID.columnName + " == " + id;
        String orderBy = null;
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
     * @param productIdentifier product identifier
     * @return the personal top seller with this product identifier for the selected backend, or null
     */
    public PersonalTopSeller findByProductIdentifier(String productIdentifier) {
        StringBuilder sb = new StringBuilder();
        // Matches the exact product identifier text within the active backend only.
        sb.append(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName).append(" = ? AND ")
                .append(PersonalTopSellerColumn.BACKEND_KEY.columnName).append(" = ?");
        String selection = sb.toString();
        String[] selectionArgs = new String[2];
        selectionArgs[0] = productIdentifier;
        selectionArgs[1] = BackendRegistry.getActiveBackend().getId();

        Cursor cursor = null;
        PersonalTopSeller personalTopSeller = null;
        try {
            cursor = database.query(getTableName(), null, selection, selectionArgs, null, null, null);
            // If several rows match, only the first row the query returns is used, since no ORDER
            // BY fixes which one. The method returns null when none match.
            if (cursor.moveToFirst()) {
                personalTopSeller = fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return personalTopSeller;
    }

    @Override
    public PersonalTopSeller fromCursor(Cursor cursor) {
        // Columns are looked up by name, so the cursor must contain all of them, as the
        // full-column queries in this class provide. The JSON columns are parsed with the Gson
        // from GsonProvider, and a NULL or "null" value yields a null field.
        PersonalTopSeller personalTopSeller = new PersonalTopSeller();
        personalTopSeller.setPersonalTopSellerId(cursor.getInt(cursor.getColumnIndex(idColumn)));
        personalTopSeller.setBackendKey(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.BACKEND_KEY.columnName)));
        personalTopSeller.setCustomerCode(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.CUSTOMER_CODE.columnName)));
        personalTopSeller.setPersonalTopSellerName(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName)));
        personalTopSeller.setPersonalTopSellerTicketDescription(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName)));
        String productIdentifierJson = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName));
        personalTopSeller.setProductIdentifier(GsonProvider.getGson().fromJson(productIdentifierJson, ProductIdentifier.class));
        String parametersJson = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName));
        personalTopSeller.setParameters(GsonProvider.getGson().fromJson(parametersJson, CartProduct.class));
        personalTopSeller.setPersonalTopSellerParametersHash(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName)));
        personalTopSeller.setPersonalTopSellerWeight(cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName)));
        String actionJson = cursor.getString(cursor.getColumnIndex(PersonalTopSellerColumn.NEXT_ACTION.columnName));
        personalTopSeller.setTicketAction(GsonProvider.getGson().fromJson(actionJson, ProductTicketBase.class));
        return personalTopSeller;
    }

    /**
     * Broadcasts changeAction with no extras through LocalBroadcastManager to receivers registered
     * for it in this app process. The database is not touched.
     */
    public static void sendChangeBroadcast(Context context) {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(PersonalTopSellerTable.changeAction);
        bm.sendBroadcast(intent);
    }

}
