/*
 * Maps Credit objects to rows of the credit table, converting each product identifier to and from
 * JSON and tagging every row with the backend id it was created with. Reads and writes through the
 * base table are limited to that backend. Rows have no usable key, so updates go through
 * replaceList, which swaps the whole set.
 */
package de.rendavia.mticket.persistence.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.dto.credit.Credit;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.storage.AbstractTable;

import java.util.List;

/**
 * The credit table: the customer's credits as the last ticket sync reported them, per backend.
 */
public class CreditPeer extends AbstractTable {

    /**
     * Position matters: createItem reads product_identifier, name, credit_text and desc at indexes
     * 2 to 5.
     */
    private static final String[] COLUMNS = {"_ID", "backend", "product_identifier", "name", "credit_text", "desc"};

    /**
     * Fixed at construction, so one instance always works on a single backend's rows even if the
     * active backend changes.
     */
    private final String backendId;

    public CreditPeer(Context context, DatabaseProvider databaseProvider, String backendId) {
        super(context, databaseProvider);
        this.backendId = backendId;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "credit";
    }

    @NonNull
    @Override
    public String getPrimaryKeyColumn() {
        return "_ID";
    }

    @NonNull
    @Override
    public String[] getAllColumns() {
        return COLUMNS;
    }

    @Override
    public Object createItem(Cursor cursor) {
        // The identifier was stored as JSON in addItemValues and is parsed back into a
        // ProductIdentifier here.
        return new Credit(GsonProvider.getGson().fromJson(cursor.getString(2), ProductIdentifier.class),
                cursor.getString(3), cursor.getString(4), cursor.getString(5));
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        Credit credit = (Credit) item;
        values.put("product_identifier", GsonProvider.getGson().toJson(credit.getProductIdentifier()));
        values.put("name", credit.getName());
        values.put("credit_text", credit.getCreditText());
        values.put("desc", credit.getDescription());
    }

    @Override
    public void addConstraints(ContentValues values) {
        // Adds the backend column to every inserted row; addItemValues leaves it out.
        values.put("backend", backendId);
    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        // Limits every query built by the base table to this backend's rows; the returned array
        // supplies the value for the placeholder.
        appendAnd(builder).append("backend = ?");
        return new String[]{backendId};
    }

    /**
     * Credits have no key of their own; they are only replaced as a whole.
     */
    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items) {
        throw new UnsupportedOperationException("credits are replaced as a whole");
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, Object item) {
        throw new UnsupportedOperationException("credits are replaced as a whole");
    }

    /**
     * Replaces all credits of this backend with the given ones, in one transaction.
     */
    public void replaceList(List<Credit> credits) {
        SQLiteDatabase database = getDatabaseProvider().getWritableDatabase();
        // The delete and the insert form one transaction. If insertOrReplace throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back and the old credits stay.
        database.beginTransaction();
        try {
            database.delete("credit", "backend = ?", new String[]{backendId});
            // A null list just removes this backend's credits, leaving the table empty for it.
            if (credits != null) {
                insertOrReplace(credits);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
