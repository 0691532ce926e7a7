/*
 * Sends a signed, authorized POST to the active backend's item status URL, using the constructor
 * without a body, and parses the reply as a PaymentMethodListResponse. The URL comes from
 * whichever backend is active when the request is constructed.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.payment.method.PaymentMethodListResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class ItemStatusRequest extends SignedPostRequest {

    public ItemStatusRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getItemStatusUrl());
    }

    @Override
    public Object parse(final HttpResponse response) {
        // Gson returns null for a null or empty body, so the result may be null.
        return GsonProvider.getGson().fromJson(response.getBody(), PaymentMethodListResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
