package de.rendavia.mticket.payment;

import de.rendavia.mticket.common.GsonProvider;

/**
 * Body of a request about a payment method; it is sent as its JSON form.
 */
public abstract class PaymentRequest {

    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }
}
