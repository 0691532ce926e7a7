/*
 * Builds a ticket details request. Tickets are added by uid or by identifier, and the parameters,
 * details and Aztec content flags follow the active backend's capabilities. The transient
 * anonymousFound flag records whether any added identifier was anonymous, and field-based
 * serializers skip it.
 */
package de.rendavia.mticket.ticketlist;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.model.ticket.MobileTicketIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket details request.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class TicketDetailsRequest
{
    // Holds both Strings and MobileTicketIdentifier objects, hence Object.
    private List<Object> tickets          = new ArrayList<>();
    private boolean      provide_aztec_content;
    private boolean      details;
    private boolean      parameters       = false;

    private transient boolean anonymousFound = false;

    // Reads the active backend up to four times and dereferences the result each time. parameters
    // becomes true as soon as any of the list, detail, filter or search parameter options is
    // enabled.
    public TicketDetailsRequest()
    {
        provide_aztec_content = false;
        parameters = false;
        if (BackendRegistry.getActiveBackend().isTicketParameterListEnabled()
            || BackendRegistry.getActiveBackend().isTicketParameterDetailEnabled()
            || BackendRegistry.getActiveBackend().isTicketParameterFilterEnabled()
            || BackendRegistry.getActiveBackend().isTicketParameterSearchEnabled())
        {
            parameters = true;
        }
    }

    // A null list is ignored and null entries are skipped, as in addTicket(String). Plain uids
    // never set anonymousFound, because only identifiers report anonymity.
    public void addTickets (List<String> ticketList)
    {
        if (ticketList == null)
        {
            return;
        }
        for (String uid : ticketList)
        {
            if (uid != null)
            {
                tickets.add(uid);
            }
        }
    }

    public void addTicket (String uid)
    {
        if (uid != null)
        {
            tickets.add(uid);
        }
    }

    public void addTicket (MobileTicketIdentifier ticketIdentifier)
    {
        if (ticketIdentifier != null)
        {
            tickets.add(ticketIdentifier);
            if (ticketIdentifier.isAnonymous())
            {
                anonymousFound = true;
            }
        }
    }

    // provide_aztec_content is only ever set here, never cleared. It turns true when details is
    // requested and the backend enables Aztec content, and a later call with false leaves it
    // unchanged.
    public void setDetails (boolean details)
    {
        this.details = details;
        if (details)
        {
            if (BackendRegistry.getActiveBackend().isAztecContentEnabled())
            {
                provide_aztec_content = true;
            }
        }
    }

    public boolean isAnonymousFound ()
    {
        return anonymousFound;
    }
}
