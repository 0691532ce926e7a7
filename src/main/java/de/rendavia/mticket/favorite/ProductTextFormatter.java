package de.rendavia.mticket.favorite;

import android.content.Context;
import android.text.TextUtils;

import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.seasonticket.SeasonTicketConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the one-line description of a stored season ticket: the product name, the route and the
 * zones, separated by commas. Parts that are missing are left out.
 */
public final class ProductTextFormatter {

    private ProductTextFormatter() {
    }

    /**
     * The product name is taken from the catalog item with the config's product identifier; with
     * no catalog list or no match there is no name.
     */
    public static String format(Context context, SeasonTicketConfig config, List<CatalogItem> products) {
        List<String> parts = new ArrayList<>();

        if (products != null) {
            for (CatalogItem product : products) {
                if (product.getProductIdentifier().equals(config.getProductIdentifier())) {
                    parts.add(product.getDisplayName());
                    break;
                }
            }
        }

        BaseLocation start = config.getLocation();
        BaseLocation destination = config.getDestination();
        if (start != null && destination != null) {
            parts.add(start.getName() + " - " + destination.getName());
        } else if (start != null) {
            parts.add(start.getName());
        }

        List<String> zones = config.getZones();
        if (!zones.isEmpty()) {
            parts.add(TextUtils.join(", ", zones));
        }

        return TextUtils.join(", ", parts);
    }
}
