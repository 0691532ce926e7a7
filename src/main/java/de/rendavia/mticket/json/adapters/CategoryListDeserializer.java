/*
 * Builds a tree of list items from a JSON array of catalog entries. Each element is first
 * deserialized through the Gson context as a CatalogEntry, and the concrete class returned decides
 * how it is mapped. Products become ProductItem, and categories become a CategoryGroup wrapping a
 * domain Category, with an "items" array parsed recursively into its children. The context from
 * deserialize is kept in a field that parseCategories reads, so deserialize must set it before
 * parsing starts.
 */
package de.rendavia.mticket.json.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.model.favorite.catalog.domain.CategoryIdentifier;
import de.rendavia.mticket.model.favorite.catalog.domain.ResourceIdentifier;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogCategory;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogCategoryIdentifier;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogEntry;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogProduct;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogResourceIdentifier;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes different types of category-list json-field.
 */
public class CategoryListDeserializer implements JsonDeserializer {

    /**
     * Json context.
     */
    private JsonDeserializationContext context;

    /**
     * Categories to be parsed.
     *
     * @param jsonArray is a list of parts of a set of catalog entries.
     * @return a processed list.
     */
    private List<ListItem> parseCategories(final JsonArray jsonArray) {
        // Walks the array in order, so the output keeps the JSON order; recursion depth follows
        // the nesting of "items".
        List<ListItem> list = new ArrayList<>();
        for (JsonElement entry : jsonArray) {
            // Entries that the context maps to neither subclass, including a null result, are
            // skipped without any error.
            CatalogEntry catalogItem = context.deserialize(entry, CatalogEntry.class);
            if (catalogItem instanceof CatalogProduct) {
                ProductIdentifier categoryIdentifier = ((CatalogProduct) catalogItem).getProductIdentifier();
                list.add(new ProductItem(categoryIdentifier));
            } else if (catalogItem instanceof CatalogCategory) {
                CatalogCategory catalogCategory = (CatalogCategory) catalogItem;
                CatalogCategoryIdentifier categoryIdentifier = catalogCategory.getCategoryIdentifier();
                // Copies the API identifier into the domain identifier, so domain objects do not
                // hold the API types.
                CategoryIdentifier identifier = new CategoryIdentifier(categoryIdentifier.getId(), categoryIdentifier.getType());
                String name = catalogCategory.getCategoryName();
                String text = catalogCategory.getCategoryDescription();
                // Stays null when the category has no resource, and Category receives that null.
                ResourceIdentifier resourceIdentifier = null;
                if (catalogCategory.getResourceIdentifier() != null) {
                    CatalogResourceIdentifier catalogResourceIdentifier = catalogCategory.getResourceIdentifier();
                    resourceIdentifier = new ResourceIdentifier(catalogResourceIdentifier.getType(), catalogResourceIdentifier.getPath());
                }
                Category category = new Category(identifier, name, text, resourceIdentifier);
                CategoryGroup categoryGroup = new CategoryGroup(category);
                // A category without "items" keeps whatever item list CategoryGroup starts with;
                // the key must hold an array, or getAsJsonArray throws.
                if (entry.getAsJsonObject().has("items")) {
                    categoryGroup.setItems(parseCategories(entry.getAsJsonObject().get("items").getAsJsonArray()));
                }
                list.add(categoryGroup);
            }
        }
        return list;
    }

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Overwritten on each call; parseCategories reads this field, including in its recursive
        // calls.
        this.context = context;
        return parseCategories(json.getAsJsonArray());
    }
}
