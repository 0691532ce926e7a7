package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.ticket.TicketRequestData;
import de.rendavia.mticket.model.ticket.TicketResponseData;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.net.URL;

public class TicketRequest extends SignedPostRequest {

    /**
     * Accepts any URL. create uses the active backend's ticket URL.
     */
    public TicketRequest(Context context, URL url, TicketRequestData payload) {
        super(context, url, GsonProvider.getGson().toJson(payload));
    }

    public static TicketRequest create(Context context, TicketRequestData payload) {
        URL url = BackendRegistry.getActiveBackend().getTicketUrl();
        return new TicketRequest(context, url, payload);
    }

    @Override
    public Object parseResponse(HttpResponse response) {
        // The response is parsed as TicketResponseData.
        return GsonProvider.getGson().fromJson(response.getBody(), TicketResponseData.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
