/*
 * Handles the backend reply to the query that submitFormUrl sends. Server errors are shown on the
 * form. A browser reply either opens the browser or, in the buy flow, is forwarded together with
 * the buy request. Any other reply reports the method as added and leaves the screen. A cancel
 * restores the submit UI through onPaymentAborted.
 */
package de.rendavia.mticket.buyticket.payment;

import android.app.Activity;

import de.rendavia.mticket.payment.method.BrowserRedirect;
import de.rendavia.mticket.payment.method.PaymentMethodIdResponse;
import de.rendavia.mticket.request.ErrorListener;

/**
 * A callback for the payment server response
 */
public class PaymentResultCallback extends BasePaymentFragment.PaymentCallback {

    private PaymentParameterFragment fragment;

    public PaymentResultCallback(PaymentParameterFragment fragment, ErrorListener errorListener) {
        // PaymentCallback is an inner class of BasePaymentFragment, so its constructor needs an
        // enclosing instance, which this fragment supplies.
        fragment.super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onPaymentResponse(Object savedData) {
        // A null result is ignored; any other object is cast to PaymentMethodIdResponse.
        PaymentMethodIdResponse result = (PaymentMethodIdResponse) savedData;

        if (result != null) {
            if (result.hasErrors()) {
                // error occurred show it
                PaymentParameterFragment.getFieldHandler(fragment).applyJson(result.getErrors());
                return;
            } else if (result.hasBrowser()) {
                if (!PaymentParameterFragment.isBuyFlow(fragment)) {
                    // no error start browser from server response
                    BrowserRedirect redirect = new BrowserRedirect(result.getMethodId(), null, null);
                    fragment.openBrowser(result.getBrowser(), redirect);
                } else {
                    // In the buy flow, browser data is forwarded only when a buy request exists;
                    // otherwise nothing happens.
                    if (PaymentParameterFragment.getPaymentRequest(fragment) != null) {
                        PaymentParameterFragment.forwardBrowserData(fragment, result.getBrowser(), PaymentParameterFragment.getPaymentRequest(fragment));
                    }
                }
            } else {
                // Outside the buy flow the fragment is told about the new method first. In both
                // flows the screen is left before RESULT_OK is sent with the response.
                if (!PaymentParameterFragment.isBuyFlow(fragment)) {
                    fragment.onPaymentMethodAdded(result.getMethod());
                }
                fragment.getEosFragmentManager().popBackStack();
                PaymentParameterFragment.forwardResult(fragment, Activity.RESULT_OK, "de.tickeos.mobile.android.payment.added", result);
            }
        }
    }

    @Override
    public void onCancel() {
        fragment.onPaymentAborted();
        super.onCancel();
    }
}
