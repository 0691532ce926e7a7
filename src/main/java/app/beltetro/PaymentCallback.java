/*
 * Receives a payment Result and posts a CallbackRunnable to the UI thread, which turns the result
 * into an onPaymentError or onPaymentProcessed call on the page.
 */
package app.beltetro;

import de.talnolor.utils.AppUtils;
import de.talnolor.utils.Result;

import java.util.Objects;

public final class PaymentCallback implements ResultCallback {
    public final BelteTroBridge bridge;
    /**
     * Holds the third constructor argument, which BelteTroBridge.pay supplies as the payment
     * service key and which CallbackRunnable passes on as that key.
     */
    public final String payload;
    public final String referenceKey;

    @Override // app.beltetro.ResultCallback
    public final void accept(Object value) {
        BelteTroBridge belteTroBridge = this.bridge;
        String key = this.referenceKey;
        String payloadValue = this.payload;
        Result result = (Result) value;
        Objects.requireNonNull(belteTroBridge);
        AppUtils.runOnUiThread(new CallbackRunnable(belteTroBridge, result, key, payloadValue));
    }

    public PaymentCallback(BelteTroBridge belteTroBridge, String key, String payloadValue) {
        this.bridge = belteTroBridge;
        this.referenceKey = key;
        this.payload = payloadValue;
    }
}
