/*
 * Request callback for a checkout request. On success it passes the response to
 * ProductFragment.handleCheckoutResponse. Every response sets the fragment's state to 2. When the
 * task finishes, the progress bar and controls are reset only if this request is still the
 * fragment's active one.
 */
package de.rendavia.mticket.buyticket.product;

import async.AsyncResult;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class ProductRequestCallback extends AsyncRequest {

    public final ProductFragment fragment;

    public ProductRequestCallback(final ProductFragment fragment, final ErrorListener errorListener) {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object result) {
        final CheckoutResponse checkoutResponse = (CheckoutResponse) result;
        ProductFragment.handleCheckoutResponse(fragment, checkoutResponse);
    }

    @Override
    public void onResponse(final AsyncResult result) {
        ProductFragment.setState(fragment, 2);
    }

    @Override
    public void onTaskFinished() {
        // A request that has been replaced leaves the progress bar and controls to the newer
        // request.
        if (ProductFragment.getActiveRequest(fragment) == this) {
            ProductFragment.setActiveRequest(fragment, null);

            fragment.updateProgressBar(false, null);
            ProductFragment.setControlsEnabled(fragment, true);
        }
    }

}
