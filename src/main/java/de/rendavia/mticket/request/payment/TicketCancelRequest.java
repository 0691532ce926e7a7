/*
 * Posts the id of a payment method, signed and authorized, to the active backend's ticket cancel
 * URL and parses the reply as a DefaultMethodResponse. The constructor keeps the PaymentMethod it
 * was given. parse then attaches it to the reply, so the caller can see which method the answer
 * belongs to.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.payment.method.DefaultMethodResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class TicketCancelRequest extends SignedPostRequest {

    private PaymentMethod ticket;

    public TicketCancelRequest(final Context context, final PaymentMethod paymentMethod) {
        super(context, BackendRegistry.getActiveBackend().getTicketCancelUrl(), buildIdBody(paymentMethod));
        this.ticket = paymentMethod;
    }

    private static String buildIdBody(final PaymentMethod paymentMethod) {
        final JsonObject idObject = new JsonObject();
        // Only the id is sent, as {"id": <value>}. No other field of the payment method goes into
        // the body.
        idObject.addProperty("id", paymentMethod.getId());

        return idObject.toString();
    }

    @Override
    public Object parse(final HttpResponse response) {
        final DefaultMethodResponse ticketResponse = GsonProvider.getGson().fromJson(response.getBody(), DefaultMethodResponse.class);
        // Gson yields null for an empty body; in that case no method is attached and null is
        // returned.
        if (ticketResponse != null) {
            ticketResponse.setMethod(ticket);
        }
        return ticketResponse;
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
