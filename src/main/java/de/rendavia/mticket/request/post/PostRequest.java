/*
 * Places an order by serializing a BuyRequest to JSON and posting it, signed and authorized, to
 * the active backend's order URL, then maps the reply to a BuyResponse. Authorization is always
 * required. When adding it raises an ApiException, the exception does not reach the caller; the
 * session's authorization is refreshed through SessionManager instead.
 */
package de.rendavia.mticket.request.post;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.p0.buy.BuyResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

public class PostRequest extends SignedPostRequest<BuyResponse> {

    public PostRequest(final Context context, final BuyRequest delivery) {
        // The payload is serialized once, here in the constructor, so changes made to the
        // BuyRequest afterwards are not sent.
        super(context, BackendRegistry.getActiveBackend().getOrderUrl(), GsonProvider.getGson().toJson(delivery));
    }

    /**
     * An ApiException is not rethrown from here: the session's authorization is refreshed instead.
     */
    @Override
    public void addAuthorization() {
        try {
            super.addAuthorization();
        } catch (ApiException e) {
            // Authorization could not be added, so the failure is handled instead
            SessionManager.refreshAuthorization(getContext());
        }
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

    @Override
    public BuyResponse parse(HttpResponse response) {
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(response.getBody(), BuyResponse.class);
    }
}
