/*
 * Writes a list of ListItem back out as a JSON array. A CategoryGroup becomes an object with a
 * "category" member and an "items" array built by recursion. A ProductItem is serialized by the
 * context as ProductItem. Any other ListItem subtype is left out of the output.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Serializes category lists.
 */
public class CategoryListSerializer implements JsonSerializer {

    /**
     * Serialize a category list.
     *
     * @param listItems a list of some items.
     * @param context   is the actual context.
     * @return a json array.
     */
    private JsonArray serializeCategories(final List<ListItem> listItems, final JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (ListItem listItem : listItems) {
            if (listItem instanceof CategoryGroup) {
                JsonObject object = new JsonObject();
                object.add("category", context.serialize(((CategoryGroup) listItem).getCategory(), Category.class));
                // getItems must not return null, because the loop in the recursive call would
                // throw a NullPointerException.
                object.add("items", serializeCategories(((CategoryGroup) listItem).getItems(), context));
                array.add(object);
            } else if (listItem instanceof ProductItem) {
                // Passing ProductItem.class fixes the type used by the context, whatever the
                // runtime subclass of the item is.
                array.add(context.serialize(listItem, ProductItem.class));
            }
        }
        return array;
    }

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        // Unchecked cast: src must be a list whose elements are ListItem, or iteration in
        // serializeCategories throws ClassCastException.
        List<ListItem> listItems = (List<ListItem>) src;
        return serializeCategories(listItems, context);
    }
}
