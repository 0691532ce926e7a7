package de.rendavia.mticket.model.ticket;

/**
 * The header of a ticket template. TicketHeaderAdapter picks the implementing class from the
 * header's "type".
 */
public interface TicketHeader {
}
