/*
 * Maps ProductItem objects to rows of the widget table for AbstractTable and writes them straight
 * through the app's writable database. createItem and addItemValues convert between cursor rows
 * and content values, and the primary-key methods return the ids as bind arguments. replaceList
 * combines a delete of every row with insertAll in one transaction, and insertAll writes each item
 * through insert.
 */
package de.rendavia.mticket.services.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.p0.widget.ProductItem;
import de.rendavia.mticket.storage.AbstractTable;

import java.util.List;

/**
 * The rows of the products widget (table widgetitem): favourites and products with their prices,
 * in widget order. An item written the first time gets the id of its new row.
 */
public class AppWidgetItemPeer extends AbstractTable {

    /**
     * Column order used for queries; "locname" holds the item's location and "data" its data
     * string, as addItemValues writes them.
     */
    private static final String[] COLUMNS = {"_ID", "position", "type", "state", "title", "subtitle", "object_identifier", "price",
            "locname", "data"};

    public AppWidgetItemPeer(Context context) {
        super(context, DatabaseProvider.getInstance(context));
    }

    @NonNull
    @Override
    public String getTableName() {
        return "widgetitem";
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
        return ProductItem.fromCursor(cursor);
    }

    @Override
    public void addItemValues(ContentValues values, Object item) {
        ProductItem widgetItem = (ProductItem) item;
        // A negative id marks an item never written, and leaving _ID out lets the database pick
        // the key, which insert then copies back. An item with id 5 is written with _ID 5 and,
        // through CONFLICT_REPLACE, overwrites row 5.
        if (widgetItem.getId() >= 0) {
            values.put("_ID", widgetItem.getId());
        }
        values.put("position", widgetItem.getPosition());
        values.put("type", widgetItem.getType());
        values.put("state", widgetItem.getState());
        values.put("title", widgetItem.getTitle());
        values.put("subtitle", widgetItem.getSubtitle());
        values.put("object_identifier", widgetItem.getObjectIdentifier());
        values.put("price", widgetItem.getPrice());
        values.put("locname", widgetItem.getLocation());
        values.put("data", widgetItem.getDataString());
    }

    @Override
    public void addConstraints(ContentValues values) {
    }

    @Override
    public String[] appendConstraints(StringBuilder builder) {
        return null;
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List items) {
        // One bind argument per item, in list order, for the placeholders appended to builder;
        // items with ids 4 and 9 give {"4", "9"}.
        String[] ids = new String[items.size()];
        AppUtils.appendPlaceholders(builder, items.size());
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(((ProductItem) items.get(i)).getId());
        }
        return ids;
    }

    @Override
    public String[] appendPrimaryKeyValue(StringBuilder builder, Object item) {
        builder.append("?");
        return new String[]{String.valueOf(((ProductItem) item).getId())};
    }

    /**
     * Writes the item, replacing its row; a new item gets the id of its row.
     */
    public void insert(ProductItem item) {
        ContentValues values = new ContentValues();
        addItemValues(values, item);
        // insertWithOnConflict returns the new row id, or -1 when the insert fails, and either
        // value is stored on the item.
        item.setId(getDatabaseProvider().getWritableDatabase().insertWithOnConflict(getTableName(), null, values,
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    public void insertAll(List<ProductItem> items) {
        SQLiteDatabase database = getDatabaseProvider().getWritableDatabase();
        // If any insert throws, endTransaction runs without success being set and every row
        // written by this call is rolled back. Inside replaceList this becomes a nested
        // transaction whose outcome decides the outer one.
        database.beginTransaction();
        try {
            for (ProductItem item : items) {
                insert(item);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The widget shows exactly these items afterwards.
     */
    public void replaceList(List<ProductItem> items) {
        SQLiteDatabase database = getDatabaseProvider().getWritableDatabase();
        database.beginTransaction();
        try {
            // Deleting and inserting share this transaction, so a failure while inserting restores
            // the old rows.
            deleteAll(null, false);
            insertAll(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows the selection (without arguments) names, all rows for null.
     */
    public int deleteAll(String selection, boolean applyConstraints) {
        // The selection is passed without arguments, so it can hold no placeholders.
        return getDatabaseProvider().getWritableDatabase().delete(getTableName(), selection, null);
    }
}
