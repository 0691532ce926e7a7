/*
 * Gson deserializer that turns catalog JSON into a tree of list items. Objects without "items"
 * become product leaves. Objects with "items" become category groups, and their children are read
 * by calling back into the context for the list-item type, so nesting depth follows the nesting of
 * "items" arrays.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ItemGroupAdapter implements JsonDeserializer<de.rendavia.mticket.data.favorite.catalog.ListItem> {

    @Override
    public de.rendavia.mticket.data.favorite.catalog.ListItem deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        de.rendavia.mticket.data.favorite.catalog.ListItem ret;
        // An "items" array marks a group whose children are deserialized recursively
        if (!json.getAsJsonObject().has("items")) {
            ret = context.deserialize(json, ProductItem.class);
        } else {
            final JsonArray array = json.getAsJsonObject().get("items").getAsJsonArray();
            final ArrayList<de.rendavia.mticket.data.favorite.catalog.ListItem> subItems = new ArrayList<>();
            for (final JsonElement item : array) {
                subItems.add(context.deserialize(item, de.rendavia.mticket.data.favorite.catalog.ListItem.class));
            }
            // The group is read from the full JSON, then its items are replaced by the list built
            // above, so the children always come from the recursive reads. An empty "items" array
            // gives an empty list.
            ret = context.deserialize(json, CategoryGroup.class);
            final CategoryGroup cat = (CategoryGroup)ret;
            cat.setItems(subItems);
        }

        return ret;
    }
}
