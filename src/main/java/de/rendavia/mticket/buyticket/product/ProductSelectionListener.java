/*
 * Dialog button listener that confirms the selected product and starts checkout for it. It looks
 * up the product with the selected key in the cart, marks it selected, builds a cart product from
 * the fragment and starts checkout at the stored position.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

import de.rendavia.mticket.cart.CartProduct;

public class ProductSelectionListener implements DialogInterface.OnClickListener {
    public final ProductFragment fragment;
    public final int position;

    public ProductSelectionListener(final ProductFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final CartProduct selectedProduct = ProductFragment.getCart(fragment).getProducts()
                .find(ProductFragment.getSelectedProductKey(fragment));

        // Nothing happens if the selected key is not in the cart.
        if (selectedProduct != null) {
            selectedProduct.setSelected(true);
            final CartProduct cartProduct = ProductFragment.createCartProduct(fragment, false, false);
            // When no cart product can be built, checkout is skipped. The cart entry stays marked
            // as selected.
            if (cartProduct == null) {
                return;
            }
            // The new cart product is marked validated and selected before checkout.
            cartProduct.setValidated(true);
            cartProduct.setSelected(true);
            ProductFragment.startCheckout(fragment, cartProduct, position);
        }
    }

}
