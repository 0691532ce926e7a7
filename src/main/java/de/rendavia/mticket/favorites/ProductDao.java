/*
 * Maps catalog items to rows of the SQLite table "product" and back, and runs the product lookups.
 * toContentValues and fromCursor are the two halves of the mapping used with the base
 * DatabaseTable: most flags travel as 1/0 integers, sale dates as epoch milliseconds, and nested
 * objects (blocks, next action, process change relation) as Gson JSON text. The query methods
 * build selections from ProductColumn names and bind caller values as ? arguments. They turn each
 * row into a CatalogItem through fromCursor and close their cursor on every path. List results are
 * ordered by sort order and then ticket name.
 */
package de.rendavia.mticket.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.model.favorite.catalog.domain.NextAction;
import builders.StringBuilders;
import strings.StringAppender;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDao extends DatabaseTable {
    /**
     * Gson needs this token to rebuild the generic ArrayList<BaseLayout> from the blocks JSON,
     * because a plain class literal would lose the element type to erasure.
     */
    private static final Type productListType = new TypeToken<ArrayList<BaseLayout>>() {
    }.getType();
    /**
     * ORDER BY text shared by searchProducts and findByIdentifiers: sort_order first, with ties
     * broken by ticket_name ascending.
     */
    private static final String sortOrderClause = StringAppender.concat(
            new StringBuilder().append(ProductColumn.SORT_ORDER.columnName).append(", "),
            ProductColumn.TICKET_NAME.columnName, " ASC");
    /**
     * Token for reading the process change relation JSON back as a HashMap<String, String>.
     */
    private static final Type stringMapType = new TypeToken<HashMap<String, String>>() {
    }.getType();

    public ProductDao(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object obj) {
        // The base class passes an untyped object; anything other than a CatalogItem fails this
        // cast with a ClassCastException.
        CatalogItem catalogProduct = (CatalogItem) obj;
        // Without an identifier the key column is left out of the values rather than written as
        // null.
        if (catalogProduct.getProductIdentifier() != null) {
            contentValues.put("product_identifier", catalogProduct.getProductIdentifier().getIdentifier());
        }

        // apply other fields
        contentValues.put(ProductColumn.TICKET_NAME.columnName, catalogProduct.getTicketName());
        contentValues.put(ProductColumn.TICKET_MATCHING_NAME.columnName, catalogProduct.getTicketMatchingName());
        contentValues.put(ProductColumn.TICKET_DESCRIPTION.columnName, catalogProduct.getTicketDescription());
        contentValues.put(ProductColumn.TICKET_DESCRIPTION_HTML.columnName, catalogProduct.getTicketDescriptionHtml());
        contentValues.put(ProductColumn.VU_NAME.columnName, catalogProduct.getVUName());
        contentValues.put(ProductColumn.VU_ROLE.columnName, catalogProduct.getVURole());
        contentValues.put(ProductColumn.SORT_ORDER.columnName, catalogProduct.getSortOrder());

        // A null date omits its column entirely; fromCursor reads a NULL column back as a null
        // date.
        if (catalogProduct.getSaleDateFrom() != null) {
            contentValues.put(ProductColumn.SALE_DATE_FROM.columnName, catalogProduct.getSaleDateFrom().getTime());
        }

        if (catalogProduct.getSaleDateTo() != null) {
            contentValues.put(ProductColumn.SALE_DATE_TO.columnName, catalogProduct.getSaleDateTo().getTime());
        }

        // Flags are written as 1 or 0, and fromCursor treats any non-zero value as true.
        int anonymous = catalogProduct.isAnonymous() ? 1 : 0;
        contentValues.put(ProductColumn.ANONYMOUS.columnName, anonymous);

        int isUnsaleable = catalogProduct.isUnsaleable() ? 1 : 0;
        contentValues.put(ProductColumn.IS_UNSALEABLE.columnName, isUnsaleable);

        contentValues.put(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName, catalogProduct.getInstantlyValidityHint());
        contentValues.put(ProductColumn.DIVERGENT_PRICE_HINT.columnName, catalogProduct.getDivergentPriceHint());

        int purchasableViaTimetable = catalogProduct.isPurchasableViaTimetable() ? 1 : 0;
        contentValues.put(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName, purchasableViaTimetable);

        int purchaseOnlyWithProductVoucher = catalogProduct.isPurchaseOnlyWithProductVoucher() ? 1 : 0;
        contentValues.put(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName, purchaseOnlyWithProductVoucher);

        contentValues.put(ProductColumn.EXTERNAL_ID.columnName, catalogProduct.getExternalId());

        // Nested values are serialized to JSON text here and parsed back in fromCursor with the
        // matching Gson types.
        String processChangeRelation = GsonProvider.getGson().toJson(catalogProduct.getProcessChangeRelation());
        contentValues.put(ProductColumn.PROCESS_CHANGE_RELATION.columnName, processChangeRelation);

        int storableAsFavorite = catalogProduct.isStorableAsFavorite() ? 1 : 0;
        contentValues.put(ProductColumn.STORABLE_AS_FAVORITE.columnName, storableAsFavorite);

        int needsAuthentication = catalogProduct.isNeedsAuthentication() ? 1 : 0;
        contentValues.put(ProductColumn.NEEDS_AUTHENTICATION.columnName, needsAuthentication);

        contentValues.put(ProductColumn.SEMESTER_TYPE.columnName, catalogProduct.getSemesterType());

        int topSeller = catalogProduct.isTopSeller() ? 1 : 0;
        contentValues.put(ProductColumn.TOP_SELLER.columnName, topSeller);

        contentValues.put(ProductColumn.TOP_SELLER_SORT_ORDER.columnName, catalogProduct.getTopSellerSortOrder());

        contentValues.put(ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName, catalogProduct.getTopSellerCategoryName());

        contentValues.put(ProductColumn.STARTING_PRICE.columnName, catalogProduct.getStartingPrice());
        contentValues.put(ProductColumn.CURRENCY.columnName, catalogProduct.getCurrency());

        String layouts = GsonProvider.getGson().toJson(catalogProduct.getBlocks());
        contentValues.put(ProductColumn.BLOCKS.columnName, layouts);

        // This flag is put as a Boolean rather than an explicit 1/0 integer, and fromCursor reads
        // it back with getInt != 0.
        contentValues.put(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName, catalogProduct.isNeedsContingentationRequest());

        String nextActions = GsonProvider.getGson().toJson(catalogProduct.getNextAction());
        contentValues.put(ProductColumn.NEXT_ACTION.columnName, nextActions);

        return contentValues;
    }

    @Override
    public CatalogItem fromCursor(Cursor cursor) {
        CatalogItem result = new CatalogItem();
        // The key column text is parsed by Gson into a ProductIdentifier.
        String productIdentifier = cursor.getString(cursor.getColumnIndex( "product_identifier"));
        result.setProductIdentifier(GsonProvider.getGson().fromJson(productIdentifier, ProductIdentifier.class));
        result.setTicketName(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_NAME.columnName)));
        result.setTicketMatchingName(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_MATCHING_NAME.columnName)));
        result.setTicketDescription(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_DESCRIPTION.columnName)));
        result.setTicketDescriptionHtml(cursor.getString(cursor.getColumnIndex(ProductColumn.TICKET_DESCRIPTION_HTML.columnName)));
        result.setVUName(cursor.getString(cursor.getColumnIndex(ProductColumn.VU_NAME.columnName)));
        result.setVURole(cursor.getString(cursor.getColumnIndex(ProductColumn.VU_ROLE.columnName)));
        result.setSortOrder(cursor.getInt(cursor.getColumnIndex(ProductColumn.SORT_ORDER.columnName)));

        // isNull is checked first so that a stored NULL becomes a null date instead of a value
        // read through getLong.
        if (cursor.isNull(cursor.getColumnIndex(ProductColumn.SALE_DATE_FROM.columnName))) {
            result.setSaleDateFrom((Date) null);
        } else {
            result.setSaleDateFrom(new Date(cursor.getLong(cursor.getColumnIndex(ProductColumn.SALE_DATE_FROM.columnName))));
        }
        if (cursor.isNull(cursor.getColumnIndex(ProductColumn.SALE_DATE_TO.columnName))) {
            result.setSaleDateTo((Date) null);
        } else {
            result.setSaleDateTo(new Date(cursor.getLong(cursor.getColumnIndex(ProductColumn.SALE_DATE_TO.columnName))));
        }

        boolean anonymous = cursor.getInt(cursor.getColumnIndex(ProductColumn.ANONYMOUS.columnName)) != 0;
        result.setAnonymous(anonymous);

        boolean isUnsaleable = cursor.getInt(cursor.getColumnIndex(ProductColumn.IS_UNSALEABLE.columnName)) != 0;
        result.setUnsaleable(isUnsaleable);

        result.setInstantlyValidityHint(cursor.getString(cursor.getColumnIndex(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName)));

        result.setDivergentPriceHint(cursor.getString(cursor.getColumnIndex(ProductColumn.DIVERGENT_PRICE_HINT.columnName)));

        boolean purchasableViaTimetable = cursor.getInt(cursor.getColumnIndex(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName)) != 0;
        result.setPurchasableViaTimetable(purchasableViaTimetable);

        boolean purchaseOnlyWithProductVoucher = cursor.getInt(cursor.getColumnIndex(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName)) != 0;
        result.setPurchaseOnlyWithProductVoucher(purchaseOnlyWithProductVoucher);

        String externalId = cursor.getString(cursor.getColumnIndex(ProductColumn.EXTERNAL_ID.columnName));
        result.setExternalId(externalId);

        boolean storableAsFavorite = cursor.getInt(cursor.getColumnIndex(ProductColumn.STORABLE_AS_FAVORITE.columnName)) != 0;
        result.setStorableAsFavorite(storableAsFavorite);

        boolean needsAuthentication = cursor.getInt(cursor.getColumnIndex(ProductColumn.NEEDS_AUTHENTICATION.columnName)) != 0;
        result.setNeedsAuthentication(needsAuthentication);

        result.setSemesterType(cursor.getInt(cursor.getColumnIndex(ProductColumn.SEMESTER_TYPE.columnName)));

        boolean topSeller = cursor.getInt(cursor.getColumnIndex(ProductColumn.TOP_SELLER.columnName)) != 0;
        result.setTopSeller(topSeller);

        result.setTopSellerSortOrder(cursor.getInt(cursor.getColumnIndex(ProductColumn.TOP_SELLER_SORT_ORDER.columnName)));

        result.setTopSellerCategoryName(cursor.getString(cursor.getColumnIndex(ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName)));

        result.setStartingPrice(cursor.getString(cursor.getColumnIndex(ProductColumn.STARTING_PRICE.columnName)));
        result.setCurrency(cursor.getString(cursor.getColumnIndex(ProductColumn.CURRENCY.columnName)));

        String nextActions = cursor.getString(cursor.getColumnIndex(ProductColumn.NEXT_ACTION.columnName));
        // The next action JSON is parsed back into a single NextAction object.
        result.setNextAction(GsonProvider.getGson().fromJson(nextActions, NextAction.class));

        String layouts = cursor.getString(cursor.getColumnIndex(ProductColumn.BLOCKS.columnName));
        // productListType keeps the element type, so blocks come back as BaseLayout objects rather
        // than generic maps.
        result.setBlocks(GsonProvider.getGson().fromJson(layouts, productListType));

        String processChangeRelation = cursor.getString(cursor.getColumnIndex(ProductColumn.PROCESS_CHANGE_RELATION.columnName));
        // stringMapType gives the relation back as String keys and values.
        HashMap<String, String> relation = GsonProvider.getGson().fromJson(processChangeRelation, stringMapType);
        result.setProcessChangeRelation(relation);

        boolean needsContingentationRequest = cursor.getInt(cursor.getColumnIndex(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName)) != 0;
        result.setNeedsContingentationRequest(needsContingentationRequest);

        return result;
    }

    public CatalogItem findByIdentifier(ProductIdentifier productIdentifier) {
        // Returns the first row whose key equals the identifier's text, or null when there is
        // none.
        Cursor cursor = null;
        try {
            ArrayList<String> argList = new ArrayList<>();
            argList.add(productIdentifier.getIdentifier());
            String[] selectionArgs = (String[]) argList.toArray(new String[argList.size()]);
            // The identifier is bound as a ? argument rather than written into the SQL text.
            cursor = this.database.query("product", null, "product_identifier = ?", selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                CatalogItem item = fromCursor(cursor);
                cursor.close();
                return item;
            }
            cursor.close();
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * One-off lookup that gets the provider for the context, reads one product and closes the
     * provider again before returning.
     */
    public static CatalogItem loadProduct(Context context, ProductIdentifier productIdentifier) {
        DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context);
        CatalogItem product = new ProductDao(databaseProvider).findByIdentifier(productIdentifier);
        databaseProvider.close();
        return product;
    }

    /**
     * Products whose matching name equals oldName, that are saleable, purchasable via timetable
     * and on sale now, optionally limited to one vu_role; a null oldName returns an empty list
     * without running a query.
     */
    public List<CatalogItem> searchProducts(String oldName, String vuRole) {
        ArrayList<CatalogItem> result = new ArrayList<>();
        if (oldName == null) {
            return result;
        }
        // Server time, not the device clock, decides the sale window, and it is written into the
        // SQL as a number literal rather than bound as an argument.
        long currentTimeMillis = ServerClock.getServerMillis();

        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        ProductColumn matchingNameColumn = ProductColumn.TICKET_MATCHING_NAME;
        selection.append(matchingNameColumn.columnName);
        selection.append(" = ? AND ");

        ProductColumn unsaleableColumn = ProductColumn.IS_UNSALEABLE;
        selection.append(unsaleableColumn.columnName);
        // Only saleable rows pass: the unsaleable flag must be 0.
        selection.append(" = 0 AND ");

        // appends the enum name; SQLite matches column names case-insensitively
        ProductColumn timetableColumn = ProductColumn.PURCHASABLE_VIA_TIMETABLE;
        selection.append(timetableColumn);
        selection.append(" AND ");

        // Each sale date bound counts as open when it is NULL. Example: with a server time of
        // 5000, a row with sale_date_from 4000 and sale_date_to NULL passes, while one with
        // sale_date_to 4999 does not.
        selection.append("(");

        ProductColumn saleDateFromColumn = ProductColumn.SALE_DATE_FROM;
        selection.append(saleDateFromColumn.columnName);
        selection.append(" IS NULL OR ");

        selection.append(saleDateFromColumn.columnName);
        selection.append(" <= ");
        selection.append(currentTimeMillis);
        selection.append(") AND (");

        ProductColumn saleDateToColumn = ProductColumn.SALE_DATE_TO;
        selection.append(saleDateToColumn.columnName);
        selection.append(" IS NULL OR ");

        selection.append(saleDateToColumn.columnName);
        selection.append(" >= ");
        selection.append(currentTimeMillis);
        selection.append(")");

        // Argument order must follow placeholder order: oldName fills the matching-name ? added
        // first, and vuRole fills the optional ? appended last.
        args.add(oldName);
        // TextUtils.isGraphic is false for an empty or whitespace-only role, so such a role adds
        // no filter; for example "  " matches every role, while "X" adds vu_role = ? with a second
        // argument.
        if (vuRole != null && TextUtils.isGraphic(vuRole)) {
            ProductColumn vuRoleColumn = ProductColumn.VU_ROLE;
            selection.append(StringBuilders.of(" AND ").append(vuRoleColumn.columnName).append(" = ?").toString());
            args.add(vuRole);
        }
        Cursor cursor = null;
        try {
            cursor = this.database.query("product", null, selection.toString(), (String[]) args.toArray(new String[args.size()]), null, null, sortOrderClause);
            // Every row is mapped in the order given by sortOrderClause; no rows leaves the empty
            // list created above.
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Products whose key is among the given identifiers, read in one IN query and ordered by
     * sortOrderClause; identifiers without a row are simply absent, and a duplicated identifier
     * still returns its row once.
     */
    public List<CatalogItem> findByIdentifiers(List<ProductIdentifier> list) {
        StringBuilder placeholders = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();
        // One placeholder per identifier, comma separated: three identifiers give "?, ?, ?", with
        // their texts as arguments in the same order.
        for (int i = 0; i < list.size(); i++) {
            placeholders.append("?");
            selectionArgs.add(list.get(i).getIdentifier());
            if (i < list.size() - 1) {
                placeholders.append(", ");
            }
        }
        String selection = StringBuilders.of("product_identifier IN  (").append(placeholders.toString()).append(")").toString();
        Cursor cursor = null;
        try {
            cursor = this.database.query("product", null, selection, (String[]) selectionArgs.toArray(new String[0]), null, null, sortOrderClause);
            // Found rows go into a new ArrayList; no rows returns Collections.emptyList(), which
            // callers cannot add to.
            if (cursor.moveToFirst()) {
                ArrayList<CatalogItem> result = new ArrayList<>();
                do {
                    result.add(fromCursor(cursor));
                } while (cursor.moveToNext());
                cursor.close();
                return result;
            }
            cursor.close();
            return Collections.emptyList();
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * The products of the identifiers by identifier, read in one query (findByIdentifiers); an
     * identifier without a product has no entry. An empty list reads nothing.
     */
    public Map<ProductIdentifier, CatalogItem> mapByIdentifiers(List<ProductIdentifier> list) {
        Map<ProductIdentifier, CatalogItem> products = new HashMap<>();
        if (!list.isEmpty()) {
            for (CatalogItem product : findByIdentifiers(list)) {
                // Keys are the identifiers parsed from the rows, so lookups by the caller's
                // objects depend on ProductIdentifier equals and hashCode; two rows with an equal
                // identifier would keep only the later one.
                products.put(product.getProductIdentifier(), product);
            }
        }
        return products;
    }

    @Override
    public String getKeyColumn() {
        // Key column used by the base DatabaseTable; it is the same column that toContentValues
        // writes and that the finders query.
        return "product_identifier";
    }

    @Override
    public String getTableName() {
        return "product";
    }

    /**
     * Maps each field to its SQL column name; toContentValues and fromCursor neither write nor
     * read the deprecated constants.
     */
    public enum ProductColumn {
        TICKET_NAME("ticket_name"),
        TICKET_MATCHING_NAME("ticket_matching_name"),
        TICKET_DESCRIPTION("ticket_description"),
        TICKET_DESCRIPTION_HTML("ticket_description_html"),
        VU_NAME("vu_name"),
        VU_ROLE("vu_role"),
        SORT_ORDER("sort_order"),
        @Deprecated
        VISIBLE("visible"),
        @Deprecated
        NUMBER_OF_TARIF_ZONES("number_of_tarif_zones"),
        @Deprecated
        NUMBER_OF_REQUIRED_TARIF_ZONES("number_of_required_tarif_zones"),
        @Deprecated
        TARIF_ZONES_LABEL("tarif_zones_label"),
        @Deprecated
        TARIF_ZONE_CONTENT_TYPE("tarif_zones_content_type"),
        @Deprecated
        TARIF_ZONE_MIN_LENGTH("tarif_zones_min_length"),
        @Deprecated
        TARIF_ZONE_MAX_LENGTH("tarif_zones_max_length"),
        SALE_DATE_FROM("sale_date_from"),
        SALE_DATE_TO("sale_date_to"),
        ANONYMOUS("anonymous"),
        IS_UNSALEABLE("is_unsalebale"),
        INSTANTLY_VALIDITY_HINT("instantly_validity_hint"),
        DIVERGENT_PRICE_HINT("divergent_price_hint"),
        PURCHASABLE_VIA_TIMETABLE("purchasable_via_timetable"),
        @Deprecated
        VISIBLE_IN_PRODUCTLIST("visible_in_productlist"),
        PURCHASE_ONLY_WITH_PRODUCT_VOUCHER("purchase_only_with_product_voucher"),
        EXTERNAL_ID("external_id"),
        PROCESS_CHANGE_RELATION("process_change_relation"),
        STORABLE_AS_FAVORITE("storable_as_favorite"),
        NEEDS_AUTHENTICATION("needs_authentication"),
        SEMESTER_TYPE("semester_type"),
        TOP_SELLER("top_seller"),
        TOP_SELLER_SORT_ORDER("top_seller_sort_order"),
        TOP_SELLER_CATEGORY_NAME("top_seller_category_name"),
        STARTING_PRICE("starting_price"),
        CURRENCY("currency"),
        BLOCKS("blocks"),
        /**
         * The column text differs from the constant's name, so use contingent_request_required
         * when looking for it in SQL.
         */
        NEEDS_CONTINGENTATION_REQUEST("contingent_request_required"),
        @Deprecated
        MASTER_TYPE("master_type"),
        NEXT_ACTION("next_action");

        public String columnName;

        private ProductColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
