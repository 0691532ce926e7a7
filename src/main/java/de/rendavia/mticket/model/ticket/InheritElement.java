package de.rendavia.mticket.model.ticket;

/**
 * Element of type "inherit": the value is taken from the main state (AppUtils.mergeTicketData).
 */
public class InheritElement extends TicketElement {
}
