package de.rendavia.mticket.model.inspection;

/**
 * A ticket that can be shown to an inspector.
 */
public class InspectionTicket {

    private final String ticketId;

    public InspectionTicket(String ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * The purchase id under which the ticket is shown.
     */
    public String getTicketId() {
        return ticketId;
    }
}
