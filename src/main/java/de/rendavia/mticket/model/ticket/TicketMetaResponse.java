package de.rendavia.mticket.model.ticket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend answer to a TicketMetaQuery: a status, a message and the signed tickets keyed by
 * purchase id.
 */
public class TicketMetaResponse {

    private String status;
    private String message;
    private HashMap<String, SignedTicket> tickets;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    public boolean isError() {
        return "error".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public Map<String, SignedTicket> getTickets() {
        if (tickets == null) {
            tickets = new HashMap<>();
        }
        return tickets;
    }

    public List<String> getTicketIds() {
        return new ArrayList<>(getTickets().keySet());
    }
}
