/*
 * Holds the catalog payload that Gson fills from the short JSON keys a (catalog items) and b (list
 * details). The no-argument constructor leaves both lists null until Gson sets them.
 */
package de.rendavia.mticket.request.statics;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.data.favorite.catalog.ListItem;

import java.util.List;

public class StaticProductData {
    /**
     * The serialized name is a, so a renamed Java field still reads the same JSON.
     */
    @SerializedName("a")
    private List<CatalogItem> items;
    @SerializedName("b")
    private List<ListItem> details;

    public StaticProductData(final List<CatalogItem> items, final List<ListItem> details) {
        super();
        this.items = items;
        this.details = details;
    }

    public StaticProductData() {
        super();
    }

    public List<ListItem> getDetails() {
        return details;
    }

    public List<CatalogItem> getItems() {
        return items;
    }

    /**
     * Serializes only the details list, not the items, so the output is a JSON array, or null when
     * details is unset.
     */
    public String toJson() {
        Gson gson = GsonProvider.getGson();
        return gson.toJson(details);
    }
}
