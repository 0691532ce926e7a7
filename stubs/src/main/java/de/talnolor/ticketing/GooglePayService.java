package de.talnolor.ticketing;

import androidx.lifecycle.LifecycleOwner;

import app.beltetro.ResultCallback;

import de.talnolor.utils.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Pay billing service that the web shop pays with (payment service key
 * "google_pay"); not the real service. A payload names the amount. Every payment answers unpaid
 * unless a test has called {@link #setPaid(boolean)}; then the answer is the reference and the
 * amount as JSON.
 */
public class GooglePayService implements PaymentService {

    private static boolean paid;

    public static void setPaid(boolean paid) {
        GooglePayService.paid = paid;
    }

    @Override
    public String getPaymentServiceKey() {
        return "google_pay";
    }

    @Override
    public boolean isValidPayload(String payload) {
        try {
            return new JSONObject(payload).has("amount");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void processPayment(LifecycleOwner lifecycleOwner, String referenceKey, String payload, ResultCallback<Result> callback) {
        if (!paid) {
            callback.accept(new Result.Failure<>(new Exception("Not paid")));
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("reference", referenceKey);
            answer.put("amount", new JSONObject(payload).getString("amount"));
            callback.accept(new Result.Success<>(answer.toString()));
        } catch (JSONException e) {
            callback.accept(new Result.Failure<>(e));
        }
    }

    @Override
    public void testAvailability(LifecycleOwner lifecycleOwner, String testPayload, ResultCallback<Boolean> callback) {
        callback.accept(Boolean.TRUE);
    }
}
