/*
 * Maps SignedTicket objects to rows of the "ticket" SQLite table and back, and runs the table's
 * lookups, updates and deletes. Writes go through toContentValues and reads go through fromCursor,
 * both using the column names held in TicketColumn. Except for deleteAnonymousTickets, each query
 * here matches a backend key that is computed on each call from the active backend. Rows written
 * under one key are therefore not found while another key is in effect.
 */
package de.rendavia.mticket.storage.backendkey;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.SignedTicket;

import java.util.ArrayList;
import java.util.List;

public class TicketPeer extends DatabaseTable<SignedTicket> {

    /**
     * Each constant's columnName is the literal used in SQL and as the ContentValues key, so it
     * must match the real column name.
     */
    public enum TicketColumn {
        TICKET_ID("ticket_id"),     // primary key
        PURCHASE_ID("purchase_id"),
        BACKEND_KEY("backend_key"),
        META("meta"),
        META_SIGNATURE("meta_signature"),
        TEMPLATE("template"),
        TEMPLATE_SIGNATURE("template_signature"),
        CERTIFICATE("certificate"),
        AZTEC_CONTENT("aztec_content");


        public String columnName;

        TicketColumn(String columnName) {
            this.columnName = columnName;
        }

    }

    public static final String ticketIdColumn = TicketColumn.TICKET_ID.columnName;

    public TicketPeer(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "ticket";
    }

    @Override
    public String getPrimaryKeyColumn() {
        return ticketIdColumn;
    }

    /**
     * backend_key is not taken from the ticket but recomputed from the active backend, so the
     * stored key matches the one the methods below filter by. An argument that is not a
     * SignedTicket fails the cast.
     */
    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object o) {
        SignedTicket signedTicket = ((SignedTicket) o);
        contentValues.put(TicketColumn.TICKET_ID.columnName, signedTicket.getTicketId());
        contentValues.put(TicketColumn.PURCHASE_ID.columnName, signedTicket.getPurchaseId());
        // This key choice is repeated in each scoped query below. Changing one copy alone makes
        // written rows stop matching their lookups.
        contentValues.put(TicketColumn.BACKEND_KEY.columnName, BackendRegistry.getActiveBackend().useAlternativeBackendKey() ? new VuIdentifierKeySource().getKey() : new ActiveBackendKeySource().getKey());
        contentValues.put(TicketColumn.META.columnName, signedTicket.getMeta());
        contentValues.put(TicketColumn.META_SIGNATURE.columnName, signedTicket.getMetaSignature());
        contentValues.put(TicketColumn.TEMPLATE.columnName, signedTicket.getTemplate());
        contentValues.put(TicketColumn.TEMPLATE_SIGNATURE.columnName, signedTicket.getTemplateSignature());
        contentValues.put(TicketColumn.CERTIFICATE.columnName, signedTicket.getCertificate());
        contentValues.put(TicketColumn.AZTEC_CONTENT.columnName, signedTicket.getAztecContent());
        return contentValues;
    }

    /**
     * Reads the cursor's current row, so the cursor must already sit on a row that holds all nine
     * columns. The backend key comes back as stored.
     */
    @Override
    public SignedTicket fromCursor(Cursor cursor) {
        SignedTicket signedTicket = new SignedTicket();
        signedTicket.setTicketId(cursor.getString(cursor.getColumnIndex(TicketColumn.TICKET_ID.columnName)));
        signedTicket.setPurchaseId(cursor.getString(cursor.getColumnIndex(TicketColumn.PURCHASE_ID.columnName)));
        signedTicket.setBackendKey(cursor.getString(cursor.getColumnIndex(TicketColumn.BACKEND_KEY.columnName)));
        signedTicket.setMeta(cursor.getString(cursor.getColumnIndex(TicketColumn.META.columnName)));
        signedTicket.setMetaSignature(cursor.getString(cursor.getColumnIndex(TicketColumn.META_SIGNATURE.columnName)));
        signedTicket.setTemplate(cursor.getString(cursor.getColumnIndex(TicketColumn.TEMPLATE.columnName)));
        signedTicket.setTemplateSignature(cursor.getString(cursor.getColumnIndex(TicketColumn.TEMPLATE_SIGNATURE.columnName)));
        signedTicket.setCertificate(cursor.getString(cursor.getColumnIndex(TicketColumn.CERTIFICATE.columnName)));
        signedTicket.setAztecContent(cursor.getString(cursor.getColumnIndex(TicketColumn.AZTEC_CONTENT.columnName)));
        return signedTicket;
    }

    /**
     * Returns the first row with this purchase ID under the current key, or null if there is none.
     * The cursor is closed on both paths.
     */
    public SignedTicket findByPurchaseId(String purchaseId) {
        Cursor c = null;
        try {
            String selection = TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                    + TicketColumn.BACKEND_KEY.columnName + " = ?";
            String[] selectionArgs = new String[] {
                purchaseId,
                BackendRegistry.getActiveBackend().useAlternativeBackendKey() ? new VuIdentifierKeySource().getKey() : new ActiveBackendKeySource().getKey()
            };
            c = database.query("ticket", null, selection, selectionArgs, null, null, null);
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes all tickets that are not marked as anonymous.
     * To determine anonymous tickets, the `ticket_meta` table is used.
     */
    public int deleteAnonymousTickets() {
        // Rows with no ticket_meta entry are deleted too, and no backend key is checked, so this
        // spans every backend. Under SQL NOT IN rules a ticket with a NULL purchase ID is kept,
        // and any NULL returned by the subquery makes no row match.
        final String purchaseIdColumn = TicketColumn.PURCHASE_ID.columnName;
        final String sqlNotIn = TicketRepository.TicketMetaColumn.PURCHASE_ID
                + " FROM ticket_meta WHERE " + TicketRepository.TicketMetaColumn.ANONYMOUS;
        final String whereClause = purchaseIdColumn + " NOT IN (SELECT " + sqlNotIn + ")";
        return database.delete("ticket", whereClause, null);
    }

    /**
     * Returns the summed update counts. A null purchase ID adds 0, and an empty list commits an
     * empty transaction and returns 0.
     */
    public int deleteTemplates(List<BaseTicketMeta> ticketsMeta) {
        int rowsAffected = 0;
        // All clears run in one transaction. If any of them throws, the transaction is not marked
        // successful and endTransaction rolls every clear back. The exception is only logged, and
        // 0 is returned.
        database.beginTransaction();
        try {
            for (BaseTicketMeta meta : ticketsMeta) {
                rowsAffected += clearTemplate(meta.getPurchaseId());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogCat.e("TicketPeer", e.getClass().getSimpleName() + " in deleteTemplates(List<BaseTicketMeta>): " + e.getMessage());
            rowsAffected = 0;
        } finally {
            database.endTransaction();
        }
        return rowsAffected;
    }

    public void clearAztecContent(String purchaseId) {
        ContentValues contentValues = new ContentValues();
        // An empty string is stored, not NULL as in clearTemplate, so a cleared ticket reads back
        // as ""; the update count is discarded.
        contentValues.put(TicketColumn.AZTEC_CONTENT.columnName, "");
        String selection = TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                + TicketColumn.BACKEND_KEY.columnName + " = ?";
        String[] selectionArgs = new String[] {
                purchaseId,
                BackendRegistry.getActiveBackend().useAlternativeBackendKey() ? new VuIdentifierKeySource().getKey() : new ActiveBackendKeySource().getKey()
        };
        database.update("ticket", contentValues, selection, selectionArgs);
    }

    /**
     * Nulls template and template_signature of the matching row under the current key and leaves
     * the other columns. Returns the row count, which is 0 for a null ID or when nothing matches.
     */
    public int clearTemplate(String purchaseId) {
        if (purchaseId == null) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.putNull(TicketColumn.TEMPLATE.columnName);
        contentValues.putNull(TicketColumn.TEMPLATE_SIGNATURE.columnName);
        final String whereClause = TicketColumn.BACKEND_KEY.columnName + " = ? AND "
                + TicketColumn.PURCHASE_ID.columnName + " = ?";
        // Argument order follows the where clause here: key first, purchase ID second.
        final String[] whereArgs = new String[] {
                BackendRegistry.getActiveBackend().useAlternativeBackendKey() ? new VuIdentifierKeySource().getKey() : new ActiveBackendKeySource().getKey(),
                purchaseId
        };
        return database.update("ticket", contentValues, whereClause, whereArgs);
    }

    public int deleteByPurchaseIds(List<String> purchaseIds) {
        // An empty list returns 0 before any SQL is built, which avoids an empty IN () clause; a
        // null list throws NullPointerException.
        if (purchaseIds.size()<= 0) {
            return 0;
        }
        final ArrayList<String> whereArgs = new ArrayList<>(1 + purchaseIds.size());
        whereArgs.add(BackendRegistry.getActiveBackend().useAlternativeBackendKey() ? new VuIdentifierKeySource().getKey() : new ActiveBackendKeySource().getKey());
        whereArgs.addAll(purchaseIds);
        final StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(
                TicketColumn.BACKEND_KEY.columnName + " = ?"
                        + " AND " + TicketColumn.PURCHASE_ID.columnName + " IN (");
        AppUtils.appendPlaceholders(whereBuilder, purchaseIds.size());
        whereBuilder.append(")");
        // The key comes first, then the IDs in list order, matching the first ? and then the
        // placeholders from appendPlaceholders. For IDs [a, b] the array is [key, a, b].
        String[] queryArgs = whereArgs.toArray(new String[whereArgs.size()]);
        return database.delete("ticket", whereBuilder.toString(), queryArgs);
    }

}
