package de.rendavia.mticket.model.ticket;

/**
 * Element of type "countup_security_method": a text element showing the time since the ticket
 * began.
 */
public class CountupSecurityMethod extends CountSecurityMethod {

    /**
     * A frozen count shows the time since purchase, fixed, and blinks.
     */
    public boolean frozen;
}
