/*
 * Gson type token for the nested string-keyed map that TicketListRequest.parse reads ticket
 * responses into.
 */
package de.rendavia.mticket.request.ticket;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.ticket.SignedTicket;

import java.util.HashMap;

public class TicketMapTypeToken extends TypeToken<HashMap<String, HashMap<String, SignedTicket>>> {
    public TicketMapTypeToken(TicketListRequest request) {}
}
