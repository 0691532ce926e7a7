package de.rendavia.mticket.model.ticket;

/**
 * Element of type "countup_security_method": a text element showing the time since the ticket
 * began.
 */
public class CountupSecurityMethod extends TextElement {
}
