package de.rendavia.mticket.model.ticket;

/**
 * Element of type "security_dots": the animated dot pattern that shows a ticket is live.
 */
public class SecurityDotsElement implements TicketElement {
}
