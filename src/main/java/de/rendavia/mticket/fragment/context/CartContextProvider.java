package de.rendavia.mticket.fragment.context;

/**
 * Gives access to the cart context of the running checkout; a persistent provider keeps it
 * across app starts.
 */
public interface CartContextProvider {

    CartContext getCartContext();

    boolean isPersistent();
}
