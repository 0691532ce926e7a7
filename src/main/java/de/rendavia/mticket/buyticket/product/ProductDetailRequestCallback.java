/*
 * Request callback for loading product details at a list position. On success the checkout
 * response is first processed by ProductFragment.handleCheckoutResponse, then the details for that
 * position and cart session are shown. Every response sets the fragment's state to 2. When the
 * task finishes, the loading flag, progress bar and controls are reset only if this request is
 * still the fragment's active one.
 */
package de.rendavia.mticket.buyticket.product;

import async.AsyncResult;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class ProductDetailRequestCallback extends AsyncRequest {

    public final ProductFragment fragment;
    public final int position;
    public final CartSession filterInfo;

    public ProductDetailRequestCallback(final ProductFragment fragment, final ErrorListener errorListener,
                                        final int position, final CartSession filterInfo) {
        super(errorListener);
        this.fragment = fragment;
        this.position = position;
        this.filterInfo = filterInfo;
    }

    @Override
    public void onSuccess(final Object result) {
        final CheckoutResponse checkoutResponse = (CheckoutResponse) result;
        ProductFragment.handleCheckoutResponse(fragment, checkoutResponse);
        // Runs after handleCheckoutResponse, so the details are shown with the response already
        // applied to the fragment.
        ProductFragment.showProductDetails(fragment, position, filterInfo, checkoutResponse);
    }

    @Override
    public void onResponse(final AsyncResult result) {
        ProductFragment.setState(fragment, 2);
    }

    @Override
    public void onTaskFinished() {
        // An older request that was replaced by a newer one leaves the UI alone. Otherwise it
        // would end the newer request's loading state early.
        if (ProductFragment.getActiveRequest(fragment) == this) {
            ProductFragment.setActiveRequest(fragment, null);

            fragment.setDetailsLoading(false);

            fragment.updateProgressBar(false, null);
            ProductFragment.setControlsEnabled(fragment, true);
        }
    }

}
