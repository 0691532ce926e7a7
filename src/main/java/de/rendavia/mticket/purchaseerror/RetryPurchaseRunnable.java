/*
 * Deferred step of PurchaseErrorHandler.retryPurchase. It is posted with the remaining retry
 * delay, and when run it calls the owner's callback to execute the purchase retry with the owner's
 * cart context and the stored buy request.
 */
package de.rendavia.mticket.purchaseerror;

import de.rendavia.mticket.p0.buy.BuyRequest;

public class RetryPurchaseRunnable implements Runnable {

    public final PurchaseErrorHandler owner;
    public final BuyRequest purchase;

    public RetryPurchaseRunnable(final PurchaseErrorHandler owner,
                                 final BuyRequest purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        PurchaseErrorHandler.getCallback(owner).onExecutePurchaseRetry(PurchaseErrorHandler.getFragmentContext(owner), purchase);
    }
}
