package de.rendavia.mticket.model.ticket.d0;

import android.os.Parcelable;

import de.rendavia.mticket.cart.CartProduct;

import kotlin.jvm.internal.Intrinsics;

/**
 * Basis model class for all subtypes of Tickeos mobile products.
 */
public abstract class ProductTicketBase implements Parcelable {

    public abstract String getAction();

    public abstract CartProduct getCartProduct();

    public abstract boolean isExternal();

    // top seller actions
    public abstract boolean isTopSellerAction();

    public abstract boolean isRebuyAction();

    public abstract boolean isCreateFavoriteAction();

    public abstract String getTopSellerHash();

    /**
     * Sets the origin of the sale on the cart product, if there is one.
     *
     * @param origin The origin of the sale.
     */
    public final void applyOrigin(final String origin) {
        Intrinsics.checkNotNullParameter(origin, "origin");

        final CartProduct cartProduct = getCartProduct();
        // A ticket without a cart product is left unchanged.
        if (cartProduct != null) {
            cartProduct.setOrigin(origin);
        }
    }

    /**
     * Two tickets are equal when action, cart product and the external, rebuy and create-favorite
     * flags all agree. The top-seller flag and hash are not compared. The subclasses shown
     * override this with their own field comparison.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ProductTicketBase) {
            final ProductTicketBase other = (ProductTicketBase) o;

            if (!Intrinsics.areEqual(getAction(), other.getAction())) {
                return false;
            } else if (!Intrinsics.areEqual(getCartProduct(), other.getCartProduct())) {
                return false;
            } else if (isExternal() != other.isExternal()) {
                return false;
            } else if (isRebuyAction() != other.isRebuyAction()) {
                return false;
            } else return isCreateFavoriteAction() == other.isCreateFavoriteAction();
        } else {
            return false;
        }
    }
}
