/*
 * Collects the identifiers of anonymous tickets; the holder either starts empty or is filtered
 * from a list of ticket metadata.
 */
package de.rendavia.mticket.ticketlist;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.MobileTicketIdentifier;

import java.util.ArrayList;
import java.util.List;

public class AnonymousTicketHolder
{
    private List<MobileTicketIdentifier> anonymous_tickets;

    public boolean hasAnonymousTickets()
    {
        return anonymous_tickets != null && anonymous_tickets.size() > 0;
    }

    public AnonymousTicketHolder()
    {
        anonymous_tickets = new ArrayList<>();
    }

    /**
     * The list must not be null. Non-anonymous tickets are skipped, so three tickets with one
     * anonymous give a one-element list and hasAnonymousTickets returns true.
     */
    public AnonymousTicketHolder(List<BaseTicketMeta> tickets)
    {
        anonymous_tickets = new ArrayList<>();
        for (BaseTicketMeta ticket : tickets)
        {
            if (ticket.isAnonymous())
            {
                anonymous_tickets.add(ticket.getTicketIdentifier());
            }
        }
    }
}
