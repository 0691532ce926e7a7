package de.rendavia.mticket.request.post;

import android.content.Context;

import com.google.gson.Gson;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.model.order.OrderDelivery;
import de.rendavia.mticket.model.order.OrderReceipt;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

public class PostRequest extends SignedPostRequest<OrderReceipt> {

    /**
     * Places an order. The delivery is serialized to JSON and sent as the POST body.
     */
    public PostRequest(final Context context, final OrderDelivery delivery) {
        super(context, BackendRegistry.getActiveBackend().getOrderUrl(), GsonProvider.getGson().toJson(delivery));
    }

    /**
     * An ApiException is not rethrown from here. handleAuthFailure takes it over instead.
     */
    @Override
    public void addAuthorization() {
        try {
            super.addAuthorization();
        } catch (ApiException e) {
            // Authorization could not be added, so the failure is handled instead
            super.handleAuthFailure();
        }
    }

    /**
     * Orders always require authorization, whatever the session or backend flags say.
     */
    @Override
    public boolean needsAuthorization() {
        return true;
    }

    @Override
    public OrderReceipt parse(HttpResponse response) {
        final Gson gson = GsonProvider.getGson();
        return gson.fromJson(response.getBody(), OrderReceipt.class);
    }
}
