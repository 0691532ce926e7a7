package app.payment;

import app.beltetro.BelteTroBridge;
import app.util.BelteTroUtils;

/**
 * Tells the web page whether a payment method is available. Runs on the UI thread.
 */
public final class AvailabilityResultRunnable implements Runnable {
    public final BelteTroBridge bridge;
    public final String paymentServiceKey;
    public final Boolean available;

    public AvailabilityResultRunnable(BelteTroBridge bridge, String paymentServiceKey, Boolean available) {
        this.bridge = bridge;
        this.paymentServiceKey = paymentServiceKey;
        this.available = available;
    }

    @Override
    public void run() {
        // A null answer counts as not available.
        boolean isAvailable = Boolean.TRUE.equals(available);
        bridge.jsCallback.accept("javascript:onPaymentAvailable(" + BelteTroUtils.toJsString(paymentServiceKey) + "," + isAvailable + ")");
    }
}
