package de.rendavia.mticket.model.ticket;

/**
 * Element of type "countdown_security_method": a text element showing the time left until the
 * ticket ends.
 */
public class CountdownSecurityMethod extends CountSecurityMethod {
}
