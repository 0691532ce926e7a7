/*
 * Persists product presets in the product_presets table, one row per identifier, with the preset's
 * cart product stored as Gson JSON text. toContentValues and fromCursor form the mapping used by
 * the base DatabaseTable. findByIdentifier looks up a preset by its identifier column through the
 * same mapping.
 */
package de.rendavia.mticket.favorites;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.favorite.ProductPreset;
import strings.StringAppender;

public class ProductPresetDao extends DatabaseTable {

    public enum ProductPresetColumn {
        IDENTIFIER("identifier"),
        CART_PRODUCT("cart_product");


        public String columnName;

        ProductPresetColumn(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * Shared key column name, used both by getKeyColumn and by the selection in findByIdentifier.
     */
    public static final String identifierColumn = ProductPresetColumn.IDENTIFIER.columnName;

    public ProductPresetDao(DatabaseProvider provider) {
        super(provider);
    }

    @Override
    public String getTableName() {
        return "product_presets";
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object obj) {
        ProductPreset preset = (ProductPreset) obj;
        // A null preset leaves the passed values unchanged and adds no columns.
        if (preset != null) {
            contentValues.put(ProductPresetColumn.IDENTIFIER.columnName, preset.getIdentifier());
            contentValues.put(ProductPresetColumn.CART_PRODUCT.columnName, GsonProvider.getGson().toJson(preset.getCartProduct()));
        }
        return contentValues;
    }

    @Override
    public String getKeyColumn() {
        return identifierColumn;
    }

    @Override
    public ProductPreset fromCursor(Cursor cursor) {
        ProductPreset preset = new ProductPreset();
        preset.setIdentifier(cursor.getString(cursor.getColumnIndex(ProductPresetColumn.IDENTIFIER.columnName)));
        String jsonProduct = cursor.getString(cursor.getColumnIndex(ProductPresetColumn.CART_PRODUCT.columnName));
        // The JSON text is turned back into a CartProduct, while the identifier is read as plain
        // text.
        preset.setCartProduct(GsonProvider.getGson().fromJson(jsonProduct, CartProduct.class));
        return preset;
    }

    public ProductPreset findByIdentifier(String identifier) {
        // The identifier is bound as a ? argument rather than written into the SQL text.
        Cursor cursor = this.database.query("product_presets", null, StringAppender.concat(new StringBuilder(), identifierColumn, " = ?"),
                new String[] {identifier}, null, null, null);
        ProductPreset result = null;
        // Every matching row is read and the last one wins; no match returns null.
        while (cursor.moveToNext()) {
            result = this.fromCursor(cursor);
        }
        cursor.close();
        return result;
    }
}
