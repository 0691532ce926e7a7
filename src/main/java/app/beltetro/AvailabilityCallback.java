/*
 * Receives the Boolean outcome of a payment availability test started by
 * BelteTroBridge.testPaymentAvailable. It hands that outcome to an AvailabilityResultRunnable on
 * the UI thread, together with the bridge and the payment service key this callback was created
 * for.
 */
package app.beltetro;

import app.payment.AvailabilityResultRunnable;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class AvailabilityCallback implements ResultCallback {
    public final BelteTroBridge bridge;
    public final String paymentServiceKey;

    @Override // app.beltetro.ResultCallback
    public final void accept(Object value) {
        BelteTroBridge belteTroBridge = this.bridge;
        String key = this.paymentServiceKey;
        Boolean available = (Boolean) value;
        Objects.requireNonNull(belteTroBridge);
        AppUtils.runOnUiThread(new AvailabilityResultRunnable(belteTroBridge, key, available));
    }

    public AvailabilityCallback(BelteTroBridge belteTroBridge, String key) {
        this.bridge = belteTroBridge;
        this.paymentServiceKey = key;
    }
}
