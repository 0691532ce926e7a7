package de.rendavia.mticket.favorite;

/**
 * Anything that can be put into the cart again: it names the product it stands for.
 */
public interface CartItem {

    ProductIdentifier getProductIdentifier();
}
