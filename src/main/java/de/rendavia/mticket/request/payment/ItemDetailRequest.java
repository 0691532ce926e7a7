/*
 * Posts the JSON of a BrowserRedirect, signed and authorized, to the active backend's item detail
 * URL and parses the reply as a PaymentMethodsResponse. The body text is produced once in the
 * constructor, so changes made to the redirect object afterwards are not sent.
 */
package de.rendavia.mticket.request.payment;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.payment.method.BrowserRedirect;
import de.rendavia.mticket.payment.method.PaymentMethodsResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class ItemDetailRequest extends SignedPostRequest {

    public ItemDetailRequest(final Context context, final BrowserRedirect browserRedirect) {
        super(context, BackendRegistry.getActiveBackend().getItemDetailUrl(), browserRedirect.toJson());
    }

    @Override
    public Object parse(final HttpResponse response) {
        // Gson returns null for a null or empty body, so the result may be null.
        return GsonProvider.getGson().fromJson(response.getBody(), PaymentMethodsResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
