/*
 * Builds StaticProductData from either an object with "products" and "categories" arrays or from a
 * bare array of categories. Products are read as a CatalogItem array; any exception there is
 * logged and gives an empty list. Categories are first read as a whole through
 * GsonProvider.listType. If that gives null or an empty list, each element is deserialized one by
 * one as ListItem.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.request.statics.StaticProductData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deserializes endpoint-calls.
 */
public class ProductResponseDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        List<CatalogItem> catalogItems;
        try {
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                CatalogItem[] catalogItemsArray = context.deserialize(jsonObject.getAsJsonArray("products"), CatalogItem[].class);
                if (catalogItemsArray != null) {
                    // Arrays.asList returns a fixed-size list, so adding to or removing from
                    // catalogItems later throws UnsupportedOperationException.
                    catalogItems = Arrays.asList(catalogItemsArray);
                } else {
                    catalogItems = new ArrayList<>();
                }
            } else {
                // A bare array carries only categories, so the product list is empty in that case.
                catalogItems = new ArrayList<>();
            }
        } catch (Exception e) {
            LogCat.e("ProductEndpointResponseDeserializer", "Failed parsing products: " + e.getMessage());
            catalogItems = new ArrayList<>();
        }

        JsonArray jsonCategories;

        if (json.isJsonArray()) {
            jsonCategories = json.getAsJsonArray();
        } else {
            // If json is neither an array nor an object, getAsJsonObject throws
            // IllegalStateException; unlike the product step, this step has no catch.
            jsonCategories = json.getAsJsonObject().getAsJsonArray("categories");
        }

        List<ListItem> listItems = context.deserialize(jsonCategories, GsonProvider.listType);
        // Retries element by element when the whole-list read yields nothing; an empty categories
        // array still ends as an empty list.
        if (listItems == null || listItems.isEmpty()) {
            listItems = new ArrayList<>();
            if (jsonCategories != null) {
                for (JsonElement element : jsonCategories) {
                    listItems.add(context.deserialize(element, ListItem.class));
                }
            }
        }
        return new StaticProductData(catalogItems, listItems);
    }
}
