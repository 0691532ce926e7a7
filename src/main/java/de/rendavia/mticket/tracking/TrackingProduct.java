package de.rendavia.mticket.tracking;

import android.content.Context;

import de.rendavia.mticket.cart.CartProduct;

/**
 * A cart product as a tracking event names it: its ticket name and its product identifier.
 */
public final class TrackingProduct {

    private final String label;

    private TrackingProduct(String label) {
        this.label = label;
    }

    public static TrackingProduct getTrackingProduct(CartProduct product, Context context) {
        return new TrackingProduct(product.getTicketName() + " " + product.getProductIdentifier().getIdentifier());
    }

    @Override
    public String toString() {
        return label;
    }
}
