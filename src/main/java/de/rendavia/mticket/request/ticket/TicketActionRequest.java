/*
 * Posts an AnonymousTicketHolder as JSON to the active backend's ticket-action URL and parses the
 * reply into a TicketPayload. The holder is kept beside its serialized body so addAuthorization
 * can inspect it. When the base class cannot add credentials, a payload with anonymous tickets is
 * still sent, marked as anonymous.
 */
package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.ticketlist.AnonymousTicketHolder;
import de.rendavia.mticket.ticketlist.TicketPayload;

import java.net.URL;

public class TicketActionRequest extends SignedPostRequest<TicketPayload> {
    private AnonymousTicketHolder payload;

    private TicketActionRequest(Context context, URL url, String requestBody, AnonymousTicketHolder payload) {
        super(context, url, requestBody);
        this.payload = payload;
    }

    /**
     * Serializes the payload once for the body; because the constructor is private, requests built
     * here always target the active backend's ticket-action URL.
     */
    public static TicketActionRequest create(Context context, AnonymousTicketHolder payload) {
        String data = GsonProvider.getGson().toJson(payload);
        URL url = BackendRegistry.getActiveBackend().getTicketActionUrl();
        return new TicketActionRequest(context, url, data, payload);
    }

    @Override
    public void addAuthorization() throws ApiException {
        try {
            super.addAuthorization();
        } catch (ApiException e) {
            // An ApiException from the base, such as an unsupported auth type or a failed password
            // migration, is replaced by the anonymous header only when the payload holds anonymous
            // tickets; otherwise a new ApiException with the same message is thrown.
            if(payload.hasAnonymousTickets()) {
                connection.addRequestProperty("X-TICKeos-Anonymous", "1");
            } else {
                throw new ApiException(e.getMessage());
            }
        }
    }

    @Override
    public TicketPayload parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), TicketPayload.class);
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
