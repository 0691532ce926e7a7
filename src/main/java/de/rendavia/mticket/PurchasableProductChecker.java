package de.rendavia.mticket;

import android.content.Context;

/**
 * A product handed in by the host app can be bought when the stored catalog has a saleable product
 * matching its identifier, owner and sub products.
 */
public class PurchasableProductChecker {

    private final Context context;
    private final TickeosLibraryProduct product;

    public PurchasableProductChecker(Context context, TickeosLibraryProduct product) {
        this.context = context;
        this.product = product;
    }

    public boolean isPurchasable() {
        return new CartProductResolver(context, product).hasMatch();
    }
}
