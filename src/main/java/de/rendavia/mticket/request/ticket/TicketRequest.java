/*
 * Serializes a TicketMetaQuery with Gson, posts it and parses the reply into a TicketMetaResponse.
 * create targets the active backend's ticket URL, while the public constructor accepts any URL.
 * Either way, the request reports that it needs authorization.
 */
package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.ticket.TicketMetaQuery;
import de.rendavia.mticket.model.ticket.TicketMetaResponse;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

import java.net.URL;

public class TicketRequest extends SignedPostRequest {

    /**
     * Takes its target URL from the caller, so it can point anywhere, unlike create.
     */
    public TicketRequest(Context context, URL url, TicketMetaQuery payload) {
        super(context, url, GsonProvider.getGson().toJson(payload));
    }

    public static TicketRequest create(Context context, TicketMetaQuery payload) {
        URL url = BackendRegistry.getActiveBackend().getTicketUrl();
        return new TicketRequest(context, url, payload);
    }

    @Override
    public Object parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), TicketMetaResponse.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
