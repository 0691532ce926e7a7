package de.rendavia.mticket.model.ticket;

/**
 * One element of a ticket template (text, colour, image, ...). ElementTypeAdapter picks the
 * implementing class from the element's "type".
 */
public interface TicketElement {
}
