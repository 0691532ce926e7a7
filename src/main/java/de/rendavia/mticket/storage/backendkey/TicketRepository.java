/*
 * Maps ticket metadata objects to rows of the ticket_meta table and back, and answers the app's
 * ticket list queries. toContentValues builds a row from a meta and fills in the backend key and
 * id when the meta lacks them. queryMetas always puts the active backend's key first in the
 * condition and turns each row back into a meta with fromCursor. Dates are stored as epoch
 * milliseconds, flags as 1 or 0, the price as plain decimal text, and the parameters, actions and
 * activation as Gson JSON, so both conversion methods must change together when a column is added.
 */
package de.rendavia.mticket.storage.backendkey;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketActivation;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ticket_meta table: the metadata of the stored tickets. Every query is limited to the rows of
 * the active backend's ticket key (see Backend.getBackendKey).
 */
public class TicketRepository extends DatabaseTable<BaseTicketMeta> {

    /**
     * Columns of ticket_meta. toString gives the column name, so a constant can be used directly
     * in SQL text.
     */
    public enum TicketMetaColumn {
        /**
         * Each constant's columnName is what both toContentValues and fromCursor use to address
         * the column, so renaming a value here renames it in both directions.
         */
        META_ID("meta_id"),
        PURCHASE_ID("purchase_id"),
        BACKEND_KEY("backend_key"),
        TITLE("title"),
        DESCRIPTION("description"),
        ANONYMOUS("anonymous"),
        CUSTOMER_CODE("customer_code"),
        VU_NAME("vu_name"),
        VU_ROLE("vu_role"),
        VALIDITY_BEGIN("validity_begin"),
        VALIDITY_END("validity_end"),
        DISPLAY_VALID_END("display_valid_end"),
        DISPLAY_TICKET_TEMPLATE_END("display_ticket_template_end"),
        VALID_DATETIME_STRING("valid_datetime_string"),
        HAS_TEMPLATE("has_template"),
        PURCHASE_DATETIME("purchase_datetime"),
        DISTRIBUTION_METHOD("distribution_method"),
        PARAMETERS("parameters"),
        NEXT_ACTIONS("next_actions"),
        MASTER_TYPE("master_type"),
        PRICE("price"),
        VAT("vat"),
        CURRENCY("currency"),
        DEVICE_IDENTIFIER("device_identifier"),
        ACTIVATION("activation"),
        RETURN_TRIP_VALIDITY_BEGIN("return_trip_validity_begin"),
        RETURN_TRIP_VALIDITY_END("return_trip_validity_end");

        public final String columnName;

        TicketMetaColumn(String columnName) {
            this.columnName = columnName;
        }

        @Override
        public String toString() {
            return columnName;
        }
    }

    /**
     * Purchase times are stored as epoch milliseconds, so descending numeric order puts the latest
     * purchase first; rows with a NULL purchase time sort last, because SQLite orders NULL below
     * every value.
     */
    private static final String ORDER_NEWEST_FIRST = TicketMetaColumn.PURCHASE_DATETIME + " DESC";

    public TicketRepository(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "ticket_meta";
    }

    @Override
    public String getPrimaryKeyColumn() {
        return TicketMetaColumn.META_ID.columnName;
    }

    /**
     * Read on every call rather than cached, so a switch of the active backend takes effect on the
     * next query or delete.
     */
    private static String backendKey() {
        return BackendRegistry.getActiveBackend().getBackendKey();
    }

    @Override
    public ContentValues toContentValues(ContentValues values, Object object) {
        BaseTicketMeta meta = (BaseTicketMeta) object;
        // A meta that already carries a backend key keeps it; otherwise the row is tied to the
        // active backend, the only key queryMetas reads back.
        String backendKey = meta.getBackendKey() != null ? meta.getBackendKey() : backendKey();
        // Without an id from the backend, the row is identified by its backend key and purchase id.
        String metaId = meta.getMetaId() != null ? meta.getMetaId() : backendKey + ":" + meta.getPurchaseId();
        // Example: with no meta id, backend key "k" and purchase id "7" give the id "k:7", so
        // writing the same purchase again for the same key yields the same primary key.
        values.put(TicketMetaColumn.META_ID.columnName, metaId);
        values.put(TicketMetaColumn.PURCHASE_ID.columnName, meta.getPurchaseId());
        values.put(TicketMetaColumn.BACKEND_KEY.columnName, backendKey);
        values.put(TicketMetaColumn.TITLE.columnName, meta.getTitle());
        values.put(TicketMetaColumn.DESCRIPTION.columnName, meta.getDescription());
        // Flags are stored as 1 or 0; fromCursor turns only 1 back into true.
        values.put(TicketMetaColumn.ANONYMOUS.columnName, meta.isAnonymous() ? 1 : 0);
        values.put(TicketMetaColumn.CUSTOMER_CODE.columnName, meta.getCustomerCode());
        values.put(TicketMetaColumn.VU_NAME.columnName, meta.getVuName());
        values.put(TicketMetaColumn.VU_ROLE.columnName, meta.getVuRole());
        values.put(TicketMetaColumn.VALIDITY_BEGIN.columnName, meta.getValidityBegin());
        values.put(TicketMetaColumn.VALIDITY_END.columnName, meta.getValidityEnd());
        // Dates go in as epoch milliseconds via millis, and a null date stays NULL, so date()
        // restores it as null.
        values.put(TicketMetaColumn.DISPLAY_VALID_END.columnName, millis(meta.getDisplayValidEnd()));
        values.put(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName, millis(meta.getDisplayTicketTemplateEnd()));
        values.put(TicketMetaColumn.VALID_DATETIME_STRING.columnName, meta.getValidDatetimeString());
        values.put(TicketMetaColumn.HAS_TEMPLATE.columnName, meta.hasTemplate() ? 1 : 0);
        values.put(TicketMetaColumn.PURCHASE_DATETIME.columnName, millis(meta.getPurchaseDatetime()));
        values.put(TicketMetaColumn.DISTRIBUTION_METHOD.columnName, meta.getDistributionMethod());
        // Nested objects are stored as Gson JSON text; a null object stays NULL, and Gson gives
        // null back for it when the row is read.
        values.put(TicketMetaColumn.PARAMETERS.columnName, json(meta.getParameters()));
        values.put(TicketMetaColumn.NEXT_ACTIONS.columnName, json(meta.getTicketActions()));
        values.put(TicketMetaColumn.MASTER_TYPE.columnName, meta.getMasterType());
        // toPlainString writes no exponent, so a price of 1E+1 is stored as "10"; fromCursor
        // parses the text with new BigDecimal, which keeps the scale, so 2.50 comes back as 2.50.
        values.put(TicketMetaColumn.PRICE.columnName, meta.getPrice() != null ? meta.getPrice().toPlainString() : null);
        values.put(TicketMetaColumn.VAT.columnName, meta.getVat());
        values.put(TicketMetaColumn.CURRENCY.columnName, meta.getCurrency());
        values.put(TicketMetaColumn.DEVICE_IDENTIFIER.columnName, meta.getDeviceIdentifier());
        values.put(TicketMetaColumn.ACTIVATION.columnName, json(meta.getActivation()));
        values.put(TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN.columnName, millis(meta.getReturnTripValidityBegin()));
        values.put(TicketMetaColumn.RETURN_TRIP_VALIDITY_END.columnName, millis(meta.getReturnTripValidityEnd()));
        return values;
    }

    @Override
    public BaseTicketMeta fromCursor(Cursor cursor) {
        // Reverse of toContentValues: each column must be read with the same encoding it was
        // written with. A missing column or NULL gives null for text and dates and 0 for numbers,
        // which makes a flag false.
        BaseTicketMeta meta = new BaseTicketMeta();
        meta.setMetaId(string(cursor, TicketMetaColumn.META_ID));
        meta.setPurchaseId(string(cursor, TicketMetaColumn.PURCHASE_ID));
        meta.setBackendKey(string(cursor, TicketMetaColumn.BACKEND_KEY));
        meta.setTitle(string(cursor, TicketMetaColumn.TITLE));
        meta.setDescription(string(cursor, TicketMetaColumn.DESCRIPTION));
        meta.setAnonymous(number(cursor, TicketMetaColumn.ANONYMOUS) == 1L);
        meta.setCustomerCode(string(cursor, TicketMetaColumn.CUSTOMER_CODE));
        meta.setVuName(string(cursor, TicketMetaColumn.VU_NAME));
        meta.setVuRole(string(cursor, TicketMetaColumn.VU_ROLE));
        meta.setValidityBegin(number(cursor, TicketMetaColumn.VALIDITY_BEGIN));
        meta.setValidityEnd(number(cursor, TicketMetaColumn.VALIDITY_END));
        meta.setDisplayValidEnd(date(cursor, TicketMetaColumn.DISPLAY_VALID_END));
        meta.setDisplayTicketTemplateEnd(date(cursor, TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END));
        meta.setValidDatetimeString(string(cursor, TicketMetaColumn.VALID_DATETIME_STRING));
        meta.setTemplate(number(cursor, TicketMetaColumn.HAS_TEMPLATE) == 1L);
        meta.setPurchaseDatetime(date(cursor, TicketMetaColumn.PURCHASE_DATETIME));
        meta.setDistributionMethod(string(cursor, TicketMetaColumn.DISTRIBUTION_METHOD));
        meta.setParameters(GsonProvider.getGson().fromJson(string(cursor, TicketMetaColumn.PARAMETERS), CartProduct.class));
        // The anonymous TypeToken subclass keeps the element type, so Gson builds
        // ProductTicketBase objects instead of generic maps.
        List<ProductTicketBase> actions = GsonProvider.getGson().fromJson(string(cursor, TicketMetaColumn.NEXT_ACTIONS),
                new TypeToken<List<ProductTicketBase>>() {
                }.getType());
        meta.setTicketActions(actions);
        meta.setMasterType(string(cursor, TicketMetaColumn.MASTER_TYPE));
        String price = string(cursor, TicketMetaColumn.PRICE);
        // A NULL price stays null instead of reaching the BigDecimal constructor.
        meta.setPrice(price != null ? new BigDecimal(price) : null);
        meta.setVat(string(cursor, TicketMetaColumn.VAT));
        meta.setCurrency(string(cursor, TicketMetaColumn.CURRENCY));
        meta.setDeviceIdentifier(string(cursor, TicketMetaColumn.DEVICE_IDENTIFIER));
        meta.setActivation(GsonProvider.getGson().fromJson(string(cursor, TicketMetaColumn.ACTIVATION), TicketActivation.class));
        meta.setReturnTripValidityBegin(date(cursor, TicketMetaColumn.RETURN_TRIP_VALIDITY_BEGIN));
        meta.setReturnTripValidityEnd(date(cursor, TicketMetaColumn.RETURN_TRIP_VALIDITY_END));
        return meta;
    }

    /**
     * The active backend's tickets, newest purchase first.
     */
    public List<BaseTicketMeta> getAllTickets() {
        // No extra condition and no limit: every row with the active backend's key, in
        // ORDER_NEWEST_FIRST order.
        return queryMetas(null, null, null, ORDER_NEWEST_FIRST);
    }

    public List<BaseTicketMeta> getTickets() {
        return getAllTickets();
    }

    public List<BaseTicketMeta> getAllTicketMetas() {
        return getAllTickets();
    }

    /**
     * The tickets the sync request reports to the backend.
     */
    public List<BaseTicketMeta> getTicketsForSync() {
        // Same list as getAllTickets, so expired tickets are reported too.
        return getAllTickets();
    }

    /**
     * The tickets whose validity has not ended at server time (see BaseTicketMeta.isExpired; an
     * unknown end, stored as 0, never ends), newest purchase first.
     */
    public List<BaseTicketMeta> getUnexpiredTickets() {
        // Example: at server time 1000, rows with validity_end 0 or 1000 are kept and a row with
        // 999 is dropped. The time is passed as a text argument, and queryMetas wraps this OR in
        // parentheses so it stays under the backend condition.
        return queryMetas(TicketMetaColumn.VALIDITY_END + " = 0 OR " + TicketMetaColumn.VALIDITY_END + " >= ?",
                new String[]{String.valueOf(ServerClock.getServerMillis())}, null, ORDER_NEWEST_FIRST);
    }

    public boolean hasTickets() {
        // A limit of "1" reads at most one row, which is enough to tell an empty table from a
        // non-empty one.
        return !queryMetas(null, null, "1", null).isEmpty();
    }

    public List<String> getPurchaseIds() {
        List<String> purchaseIds = new ArrayList<>();
        // Follows getAllTickets, so the ids belong to the active backend only and come newest
        // purchase first; a meta without a purchase id adds null.
        for (BaseTicketMeta meta : getAllTickets()) {
            purchaseIds.add(meta.getPurchaseId());
        }
        return purchaseIds;
    }

    /**
     * The ticket with this purchase id, or null.
     */
    public BaseTicketMeta getTicket(String purchaseId) {
        // With a limit of 1 and no order, if several rows share the purchase id, SQLite decides
        // which one is returned.
        List<BaseTicketMeta> metas = queryMetas(TicketMetaColumn.PURCHASE_ID + " = ?", new String[]{purchaseId}, "1", null);
        return metas.isEmpty() ? null : metas.get(0);
    }

    /**
     * Rows of the active backend matching the optional where clause.
     */
    public List<BaseTicketMeta> queryMetas(String where, String[] whereArgs, String limit, String orderBy) {
        // The backend condition comes first in the SQL, so its argument must be the first entry of
        // args; the caller's arguments follow in their own order.
        StringBuilder selection = new StringBuilder(TicketMetaColumn.BACKEND_KEY + " = ?");
        List<String> args = new ArrayList<>();
        args.add(backendKey());
        if (where != null) {
            // The parentheses keep a caller's OR inside its own group, so "backend_key = ? AND
            // (validity_end = 0 OR validity_end >= ?)" cannot match rows of another backend.
            selection.append(" AND (").append(where).append(")");
            // whereArgs are added only together with a where clause; without one they are ignored.
            if (whereArgs != null) {
                for (String arg : whereArgs) {
                    args.add(arg);
                }
            }
        }
        List<BaseTicketMeta> result = new ArrayList<>();
        // A null column list reads every column, which the string, number and date helpers then
        // look up by name.
        Cursor cursor = database.query(getTableName(), null, selection.toString(), args.toArray(new String[0]), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Writes the given metas back, each replacing its stored row.
     */
    public void updateAll(List<BaseTicketMeta> metas) {
        insertAll(metas);
    }

    public int deleteByPurchaseIds(List<String> purchaseIds) {
        // An empty list returns 0 without touching the database, since there would be no value to
        // put inside IN ().
        if (purchaseIds.isEmpty()) {
            return 0;
        }
        // Only rows of the active backend are deleted, even if another backend stored the same
        // purchase id.
        StringBuilder where = new StringBuilder(TicketMetaColumn.BACKEND_KEY + " = ? AND " + TicketMetaColumn.PURCHASE_ID + " IN (");
        AppUtils.appendPlaceholders(where, purchaseIds.size());
        where.append(")");
        // The argument order follows the SQL: the backend key for the first ?, then the purchase
        // ids for the IN list.
        List<String> args = new ArrayList<>();
        args.add(backendKey());
        args.addAll(purchaseIds);
        return database.delete(getTableName(), where.toString(), args.toArray(new String[0]));
    }

    /**
     * Null in, null out, so a missing date is stored as NULL rather than 0.
     */
    private static Long millis(Date date) {
        return date != null ? date.getTime() : null;
    }

    /**
     * The null check keeps a missing object as NULL rather than the JSON text Gson would write for
     * null.
     */
    private static String json(Object value) {
        return value != null ? GsonProvider.getGson().toJson(value) : null;
    }

    private static String string(Cursor cursor, TicketMetaColumn column) {
        int index = cursor.getColumnIndex(column.columnName);
        // A column absent from the cursor has index -1; that case and a NULL value both give null.
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    private static long number(Cursor cursor, TicketMetaColumn column) {
        int index = cursor.getColumnIndex(column.columnName);
        // A missing or NULL column counts as 0, which fromCursor reads as false for flags and as 0
        // for the validity times.
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
    }

    private static Date date(Cursor cursor, TicketMetaColumn column) {
        int index = cursor.getColumnIndex(column.columnName);
        // The stored value is epoch milliseconds, as written by millis; a missing or NULL column
        // gives null.
        return index >= 0 && !cursor.isNull(index) ? new Date(cursor.getLong(index)) : null;
    }
}
