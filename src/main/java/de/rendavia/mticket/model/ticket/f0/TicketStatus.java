package de.rendavia.mticket.model.ticket.f0;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.TicketStatusItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.DefaultTicketHeader;
import de.rendavia.mticket.model.ticket.Eos20TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.TicketStateResult;

import java.util.Date;

/**
 * Base model class of all subtypes of ticket states.
 * A ticket state is always primary determined by the temporal properties, hence the time begin and end.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class TicketStatus {

    // The single-date subclasses pass null as end, so check hasEnd before reading it.
    private final Date begin;
    private final Date end;

    public TicketStatus(Date begin, Date end) {
        this.begin = begin;
        this.end = end;
    }

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    public boolean hasEnd() {
        return end != null;
    }

    public abstract boolean matches(BaseTicketMeta meta);

    /**
     * Creates an object which represents this ticket status object in the ticket list and contains all informations which are needed for this screen.
     * @param context the current application context.
     * @return an object which describes how the given status object is represented in the ticket list view.
     */
    public abstract TicketStatusItem createListItem(Context context);

    // Uses the runtime class name, so each subtype is told apart without its own override.
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " {" + "begin=" + begin + ", end=" + end + '}';
    }

    // Several subclasses return null from this and the two methods below when the status has no
    // name, header layout or state of its own. Callers must allow for null.
    public abstract String getStatusName();

    public abstract TicketHeaderLayout resolveHeaders(Eos20TicketHeader header);

    public abstract TicketStateResult resolveState(DefaultTicketHeader ticket);
}
