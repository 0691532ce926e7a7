package de.rendavia.mticket.layoutfields;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.fields.ZoneViewType;
import de.rendavia.mticket.data.FormDataResult;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.model.favorite.ProductLayout;
import de.rendavia.mticket.model.SelectionFilter;
import de.rendavia.mticket.model.SelectionListener;
import de.rendavia.mticket.favorites.ProductDao;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A field handler bound to one product. Its JSON carries the product identifier and ticket
 * matching name next to the field data.
 */
public class ProductFieldHandler extends ClientListRenderer {
    private ProductIdentifier productIdentifier;
    private String ticketMatchingName;
    private boolean nested = false;

    /**
     * Construct a handler for a product whose fields are passed directly.
     * @param context The context to use.
     * @param fields The fields to handle.
     * @param product Information for product identification; must be a catalog item.
     * @param listener Change listeners that are registered during construction.
     */
    public ProductFieldHandler(Context context, List<LayoutFieldView> fields, ProductLayout product,
                               Collection<LayoutFieldView.FieldChangeListener> listener)
    {
        // No blocks are passed. product must be a CatalogItem, or the cast fails. In this variant
        // the zone and selection-filter linking done by the block-based constructor is skipped.
        super(context, null, fields);
        CatalogItem model = (CatalogItem) product;
        this.productIdentifier = model.getProductIdentifier();
        this.ticketMatchingName = model.getTicketMatchingName();

        if (listener != null) {
            for(LayoutFieldView.FieldChangeListener l: listener) {
                addListener(l);
            }
        }

        // initialize the fields
        initialize();
    }


    /**
     * Construct a handler for a product. This retrieves the fields directly from the given
     * layout blocks.
     * @param context The context to use.
     * @param blocks The layout blocks that build the layout specification.
     * @param product Information for product identification.
     * @param listener A change listener that is registered during construction, may be null.
     */
    public ProductFieldHandler(Context context, List<LayoutBlockView> blocks, ProductLayout product,
                               LayoutFieldView.FieldChangeListener listener)
    {
        // Linking happens before listeners are added and before initialize, so fields are
        // connected when initial values are set.
        super(context, blocks, null);
        this.productIdentifier = product.getProductIdentifier();
        this.ticketMatchingName = product.getTicketMatchingName();

        // Link zone field with subproduct fields
        linkZoneField();
        linkFields();

        if (listener != null) {
            addListener(listener);
        }

        // initialize the fields
        initialize();
    }

    /**
     * Every selection listener is registered with every filter, e.g. 2 filters and 3 listeners
     * give 6 registrations.
     */
    private void linkFields() {
        // link update listeners
        List<SelectionListener> updateListener = getSelectionListeners();
        for(SelectionFilter filter: getSelectionFilters()) {
            for(SelectionListener l: updateListener) {
                filter.addListener(l);
            }
        }
    }

    /**
     * Only the first subproduct with a ZoneViewType is linked. The "zones" field's view type must
     * implement ZoneListener, or the cast fails.
     */
    private void linkZoneField() {
        // Link zone field
        for(String key: getFieldGroup("subproducts").keySet()){
            ViewType lastType = ((LayoutFieldView) getFieldGroup("subproducts").get(key)).getViewType();
            if(lastType instanceof ZoneViewType && getFieldGroup("fields").containsKey("zones")) {
                LayoutFieldView zoneField = (LayoutFieldView) getFieldGroup("fields").get("zones");
                ((ZoneViewType) lastType).setZoneListener((LayoutFieldView.ZoneListener) zoneField.getViewType());
                break;
            }
        }
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * Read the field handler data from json. Subproducts are read separately first and are
     * put back into the object afterwards.
     */
    @Override
    public void readJson(JsonObject object) {
        // A subproducts object is read alone first, then removed so the second pass does not read
        // it again. It is restored in finally even when reading throws. A non-object value is only
        // logged; it stays in place and is read by the second pass.
        final String subproducts = "subproducts";

        // Read subproducts separately
        JsonElement subElement = object.get(subproducts);
        if (subElement != null) {
            if (subElement.isJsonObject()) {
                nested = true;
                final JsonObject tmpObject = new JsonObject();
                tmpObject.add(subproducts, subElement);
                super.readJson(tmpObject);
                // Remove subproducts before reading the normal data
                object.remove(subproducts);
            } else {
                LogCat.e("ProductFieldHandler", "expected json object but have " + subElement);
                subElement = null;
            }
        }

        // Read normal data (with removed subproducts)
        try {
            super.readJson(object);
        } finally {
            // Write back subproducts
            if (subElement != null) {
                object.add(subproducts, subElement);
            }
        }
    }

    public boolean isNested() {
        return nested;
    }

    @Override
    public void writeJson(JsonObject object, boolean verify, boolean saveLastSetup) {
        // Identifier and ticket matching name are added after the field data, replacing any keys
        // of the same name.
        super.writeJson(object, verify, saveLastSetup);

        final String identifier = "identifier";
        final String ticketMatchingName = "ticket_matching_name";
        // add special product identifier
        object.add(identifier, GsonProvider.getGson().toJsonTree(this.productIdentifier));
        object.add(ticketMatchingName, GsonProvider.getGson().toJsonTree(this.ticketMatchingName));
    }

    @Override
    public boolean isProductBound() {
        return true;
    }

    public FormDataResult buildSummary(boolean notFromFields) {
        // traverse fields
        LinkedHashMap<String, String> formData = new LinkedHashMap<>();
        // Fields are visited in handler order, and the LinkedHashMap keeps that order in the
        // summary.
        for(LayoutFieldView fieldView: this.fields) {
            // pending personalization fields are not included in the summary
            if (fieldView.isPersonalizationPending()) {
                continue;
            }
            fieldView.getViewType().addSummary(formData, notFromFields);
        }

        // initiate a result
        FormDataResult fieldViewResult = new FormDataResult("", formData);
        // add product name if possible
        try {
            // Any failure to resolve the product name is only logged, and the summary is returned
            // without a product name.
            ProductDao productDao = new ProductDao(DatabaseProvider.getInstance(context));
            fieldViewResult.setProductName(productDao.findByIdentifier(productIdentifier).getDisplayName());
        } catch (Exception e) {
            LogCat.e("ProductFieldHandler", "buildSummaryResult: error resolving product name: " + e);
        }

        return fieldViewResult;
    }
}
