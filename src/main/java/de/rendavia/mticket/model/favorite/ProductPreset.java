/*
 * Mutable holder pairing a preset identifier with the cart product it prefills. Both fields start
 * null until their setters run.
 */
package de.rendavia.mticket.model.favorite;

import de.rendavia.mticket.cart.CartProduct;

/**
 * A preconfigured cart product, stored under its identifier in "product_presets".
 */
public class ProductPreset {

    private String identifier;
    private CartProduct cartProduct;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns the stored instance itself, so changes to it affect the preset.
     */
    public CartProduct getCartProduct() {
        return cartProduct;
    }

    public void setCartProduct(CartProduct cartProduct) {
        this.cartProduct = cartProduct;
    }
}
