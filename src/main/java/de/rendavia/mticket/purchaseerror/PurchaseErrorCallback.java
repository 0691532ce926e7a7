/*
 * Lets the owner of a purchase screen react to each step of PurchaseErrorHandler: the start of
 * handling, an unhandled status, the moment before a retry, the retry itself and cancellation.
 */
package de.rendavia.mticket.purchaseerror;

import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.request.HttpResponseStatus;

public interface PurchaseErrorCallback {

    void onStartingErrorHandling();

    void onPrePurchaseRetry();

    void onUnhandledError(HttpResponseStatus responseStatus);

    void onExecutePurchaseRetry(CartContextProvider fragmentContext, BuyRequest buyRequest);

    void onPurchaseCanceled();
}
