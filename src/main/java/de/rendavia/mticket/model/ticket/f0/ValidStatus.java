/*
 * Status of a ticket inside its validity period, which takes its header layout and state elements
 * from the ticket's global ones. It builds the list entry with the "valid" text and colour
 * attributes.
 */
package de.rendavia.mticket.model.ticket.f0;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.TicketStatusItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.DefaultTicketHeader;
import de.rendavia.mticket.model.ticket.Eos20TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.TicketStateResult;
import de.tickeos.mobile.android.R;

import java.util.Date;

/**
 * Status of a ticket within its validity: begin and end are the validity's, and the header is the
 * global one.
 */
public class ValidStatus extends TicketStatus {

    public ValidStatus(Date begin, Date end) {
        super(begin, end);
    }

    @Override
    public boolean matches(BaseTicketMeta meta) {
        // Never claims a meta by itself, so any selection that asks each status to match never
        // picks this one from the meta.
        return false;
    }

    @Override
    public TicketStatusItem createListItem(Context context) {
        TicketStatusItem ticketStatus = new TicketStatusItem();
        ticketStatus.setStatusText(context, context.getString(R.string.tickeos_ticketstatus_valid), R.attr.tickeos_ticket_status_text_valid);
        ticketStatus.setTextColorAttr(R.attr.tickeos_text_color_valid);
        return ticketStatus;
    }

    @Override
    public String getStatusName() {
        // "global" is the name of the global header layout and state that this status resolves to.
        return "global";
    }

    @Override
    public TicketHeaderLayout resolveHeaders(Eos20TicketHeader header) {
        // Returns the global layout as it is, with no merging of state-specific colours.
        return header.getGlobalHeaderLayout();
    }

    @Override
    public TicketStateResult resolveState(DefaultTicketHeader ticket) {
        return ticket.getGlobalState();
    }
}
