/*
 * Carries an order number, a customer code and the signed tickets of a purchase keyed by string.
 */
package de.rendavia.mticket.p0.buy;

import de.rendavia.mticket.model.ticket.SignedTicket;

import java.util.HashMap;
import java.util.Map;

public class Order {

    private String number;
    private String customer_code;

    private HashMap<String, SignedTicket> tickets;

    public boolean hasTickets() {
        return tickets != null && tickets.size() > 0;
    }

    public HashMap<String, SignedTicket> getTickets() {
        return tickets;
    }

    /**
     * Returns whichever entry the HashMap iterates first, which is not a defined order; null when
     * there are no tickets.
     */
    public SignedTicket getFirstTicket() {
        if (tickets != null && !tickets.isEmpty()) {
            Map.Entry<String, SignedTicket> entry = tickets.entrySet().iterator().next();
            return entry.getValue();
        }
        return null;
    }
}
