/*
 * Posts the JSON of a PaymentQuery, signed and authorized, to the active backend's item summary
 * URL and parses the reply as a PaymentMethodIdResponse. The query is turned into text in the
 * constructor, so changes made to it afterwards are not sent.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.payment.method.PaymentMethodIdResponse;
import de.rendavia.mticket.payment.method.PaymentQuery;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class ItemSummaryRequest extends SignedPostRequest {

    public ItemSummaryRequest(final Context context, final PaymentQuery paymentQuery) {
        super(context, BackendRegistry.getActiveBackend().getItemSummaryUrl(), paymentQuery.toJson());
    }

    @Override
    public Object parse(final HttpResponse response) {
        // Gson returns null for a null or empty body, so the result may be null.
        return GsonProvider.getGson().fromJson(response.getBody(), PaymentMethodIdResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
