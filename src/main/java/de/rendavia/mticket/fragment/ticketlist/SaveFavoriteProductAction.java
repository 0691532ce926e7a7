/*
 * Dialog option that opens the product screen through the row navigator, preloaded with the
 * favorite cart product taken from a ticket.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;
import android.os.Bundle;

import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.cart.CartProduct;

public final class SaveFavoriteProductAction extends AppUtils2.DialogOption {

    public final CartProduct favoriteProduct;
    public final TicketRowNavigator navigator;

    public SaveFavoriteProductAction(final CharSequence caption,
                                    final CartProduct favoriteProduct,
                                    final TicketRowNavigator navigator) {
        super(caption);
        this.favoriteProduct = favoriteProduct;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        ProductFragment productFragment = new ProductFragment();
        // Arguments the fragment already has are kept and extended rather than replaced. A fresh
        // Bundle is made only when the fragment has none.
        Bundle args = productFragment.getArguments();
        if (null == args) {
            args = new Bundle();
        }

        args.putParcelable(ProductFragment.ARG_CART_PRODUCT, favoriteProduct);
        productFragment.setArguments(args);
        // prepare runs after setArguments, so the cart product is already in the fragment's
        // arguments when prepare is called.
        productFragment.prepare();

        navigator.openProduct(productFragment);
    }
}
