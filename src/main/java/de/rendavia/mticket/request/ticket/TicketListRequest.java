/*
 * Requests the ticket list for a TicketDetailsRequest query, stores the returned tickets locally
 * and hands them back as a list. The session's auth type is captured at construction and compared
 * again in parse. A response that arrives after the session switched type is discarded and yields
 * an empty list. Authorization falls back to an anonymous request when the base class fails and
 * the query reports anonymous tickets.
 */
package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.model.ticket.SignedTicket;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.storage.backendkey.TicketStorageHelper;
import de.rendavia.mticket.ticketlist.TicketDetailsRequest;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class TicketListRequest extends SignedPostRequest {


    private TicketDetailsRequest ticketQuery;
    /**
     * Captured at construction so parse can tell whether the session's auth type changed
     * while the request was in flight.
     */
    private MobileShopAuthType authType;
    private Context context;

    private TicketListRequest(Context context, URL url, String requestBody, TicketDetailsRequest ticketQuery) {
        super(context, url, requestBody);
        this.context = context;
        this.ticketQuery = ticketQuery;
        this.authType = SessionManager.getAuthType(context);
    }

    public static TicketListRequest create(Context context, TicketDetailsRequest ticketQuery) {
        String data = GsonProvider.getGson().toJson(ticketQuery);
        URL url = BackendRegistry.getActiveBackend().getTicketListUrl();
        return new TicketListRequest(context, url, data, ticketQuery);
    }

    @Override
    public void addAuthorization() throws ApiException {
        try {
            super.addAuthorization();
                } catch (ApiException e) {
                    // This is the same fallback as in TicketActionRequest: the anonymous header
                    // replaces credentials only when the query found anonymous tickets; otherwise
                    // the failure is rethrown with its message.
                    if ( ticketQuery.isAnonymousFound()) {
                        connection.addRequestProperty("X-TICKeos-Anonymous", "1");
                    } else {
                        throw new ApiException(e.getMessage());
                    }
                }
        }

    @Override
    public Object parse(HttpResponse response) {
        ArrayList<SignedTicket> tickets = new ArrayList<>();
        // When the auth type differs from the one seen at construction, nothing is stored and an
        // empty list is returned.
        if (authType.equals(SessionManager.getAuthType(context))){ // if sessionManager auth type is the same as before the request was send
            Type type = new TicketMapTypeToken(this).getType();
            // The body is read as an outer map keyed by section, holding inner maps of tickets by
            // key. For {"tickets":{"a":{...},"b":{...}}}, both tickets are stored and two are
            // returned. A body that Gson reads as null, or one without a tickets entry, yields an
            // empty list.
            HashMap<String, HashMap<String, SignedTicket>> map = GsonProvider.getGson().fromJson(response.getBody(), type);
            if (map != null) {
                HashMap<String, SignedTicket> ticketMap = map.get("tickets");
                if (ticketMap != null) {
                    // Tickets are persisted before being returned, keyed as in the response.
                    TicketStorageHelper.storeTickets(getContext(), ticketMap);
                    tickets.addAll(ticketMap.values());
                }
            }
        }
        return tickets;
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }

}
