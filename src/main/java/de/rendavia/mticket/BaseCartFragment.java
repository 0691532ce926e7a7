package de.rendavia.mticket;

import de.rendavia.mticket.fragment.context.CartContextProvider;

/**
 * A screen that shows the cart: the fields on it (a cart product's row) change the cart it holds.
 */
public abstract class BaseCartFragment extends ActivityHost {

    public abstract CartContextProvider getCartContextProvider();
}
