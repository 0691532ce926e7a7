package de.rendavia.mticket.exception;

import util.StringUtils;

/**
 * Thrown if a ticket with the given id does not exist or has no template.
 */
public class TicketNotFoundException extends Exception {

	private static final long serialVersionUID = 6103082174975999362L;

	/**
	 * The id is inserted into the message as given, e.g. "Ticket with id 42 does not exist or has
	 * no template".
	 */
	public TicketNotFoundException(String ticketId) {
        super(StringUtils.concat("Ticket with id ", ticketId, " does not exist or has no template"));
    }
}
