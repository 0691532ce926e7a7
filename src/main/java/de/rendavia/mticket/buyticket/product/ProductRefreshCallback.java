/*
 * Request callback that refreshes the selected product's fields and then restarts checkout. On
 * success it writes the returned fields into both copies of the product with the selected key: the
 * one in the cart's product list and the one in the cart session. It then marks the product as
 * changed and starts checkout for the current cart product at the stored position. Refresh and
 * checkout are enabled again when the task finishes.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.data.response.ProductResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class ProductRefreshCallback extends AsyncRequest {
    public final ProductFragment fragment;
    public final int position;

    public ProductRefreshCallback(final ProductFragment fragment, final ErrorListener errorListener, final int position) {
        super(errorListener);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(final Object result) {
        final ProductResponse productResponse = (ProductResponse) result;
        // Both copies are updated so the cart and the session hold the same fields before checkout
        // runs.
        ProductFragment.getCart(fragment).getProducts()
                .find(ProductFragment.getSelectedProductKey(fragment)).setFields(productResponse.getProduct()
                        .getFields());
        ProductFragment.getCartContext(fragment).getCartSession()
                .getProduct(ProductFragment.getSelectedProductKey(fragment)).setFields(productResponse.getProduct()
                        .getFields());
        ProductFragment.setProductChanged(fragment, true);
        ProductFragment.startCheckout(fragment, ProductFragment.getCurrentCartProduct(fragment), position);
    }

    /**
     * Unlike the other request callbacks, this one checks no active request and always enables
     * both controls again.
     */
    @Override
    public void onTaskFinished() {
        ProductFragment.setRefreshEnabled(fragment, true);
        ProductFragment.setCheckoutEnabled(fragment, true);
    }

}
