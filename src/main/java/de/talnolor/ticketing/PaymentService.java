package de.talnolor.ticketing;

import androidx.lifecycle.LifecycleOwner;

import app.beltetro.ResultCallback;

import de.talnolor.utils.Result;

/**
 * A payment method the web shop can use through the JavaScript bridge, found by its key.
 */
public interface PaymentService {

    String getPaymentServiceKey();

    boolean isValidPayload(String payload);

    /**
     * Carries out the payment described by the payload. The callback receives a success with the
     * service's answer, or a failure.
     */
    void processPayment(LifecycleOwner lifecycleOwner, String referenceKey, String payload, ResultCallback<Result> callback);

    /**
     * Tells the callback whether this payment method can be used with the test payload.
     */
    void testAvailability(LifecycleOwner lifecycleOwner, String testPayload, ResultCallback<Boolean> callback);
}
