/*
 * Chooses the concrete catalog class from the "type" member: "category" gives CatalogCategory and
 * "product" gives CatalogProduct. Any other value, a missing or non-primitive type, or a
 * non-object input returns null. The match is case-sensitive.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogCategory;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogProduct;

import java.lang.reflect.Type;

/**
 * Deserializes {@link CatalogCategory} and {@link CatalogProduct}.
 */
public class CategoryOrProductDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                String type = jsonObject.get("type").getAsString();
                if (type.equals("category")) {
                    // Passing the concrete class rather than typeOfT keeps the context from
                    // handing the same JSON back to this deserializer when it is registered for
                    // the common type.
                    return context.deserialize(json, CatalogCategory.class);
                } else if (type.equals("product")) {
                    return context.deserialize(json, CatalogProduct.class);
                }
            }
        }
        return null;
    }
}
