package de.rendavia.mticket.model.ticket;

/**
 * Ticket header of type "eos2.0".
 */
public class Eos20TicketHeader implements TicketHeader {
}
