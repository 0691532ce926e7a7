package de.rendavia.mticket.persistence.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.dto.credit.Credit;

import java.util.List;

/**
 * The credit table: the customer's credits as the last ticket sync reported them, per backend.
 */
public class CreditPeer {

    private final Context context;
    private final DatabaseProvider databaseProvider;
    private final String backendId;

    public CreditPeer(Context context, DatabaseProvider databaseProvider, String backendId) {
        this.context = context;
        this.databaseProvider = databaseProvider;
        this.backendId = backendId;
    }

    /**
     * Replaces all credits of this backend with the given ones, in one transaction.
     */
    public void replaceList(List<Credit> credits) {
        SQLiteDatabase database = databaseProvider.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("credit", "backend = ?", new String[]{backendId});
            if (credits != null) {
                for (Credit credit : credits) {
                    ContentValues values = new ContentValues();
                    values.put("backend", backendId);
                    values.put("product_identifier", GsonProvider.getGson().toJson(credit.getProductIdentifier()));
                    values.put("name", credit.getName());
                    values.put("credit_text", credit.getCreditText());
                    values.put("desc", credit.getDescription());
                    database.insert("credit", null, values);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
