/*
 * Wraps a subscribed route as a product list row and keeps the route typed.
 */
package app.list;

import android.content.Context;

import androidx.annotation.NonNull;

import app.model.RouteData;
import products.ProductViewItem;

/**
 * The list entry of a subscribed route.
 */
public class RouteAdapter extends ProductViewItem {
    /**
     * This is the same object passed to the superclass, kept here as RouteData.
     */
    @NonNull
    public final RouteData route;

    public RouteAdapter(@NonNull Context context, @NonNull RouteData route) {
        super(context, route);
        this.route = route;
    }
}
