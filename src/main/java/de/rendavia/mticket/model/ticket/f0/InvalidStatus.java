/*
 * Ticket status for an invalid ticket: it never matches ticket metadata, lists the invalid status
 * text, and reports the status name "invalid". Its header and state resolution take the
 * invalid-specific parts of a ticket header and complete them from the global parts.
 */
package de.rendavia.mticket.model.ticket.f0;

import android.content.Context;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.fragment.ticketlist.TicketStatusItem;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.DefaultTicketHeader;
import de.rendavia.mticket.model.ticket.Eos20TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.model.ticket.TicketStateResult;
import de.tickeos.mobile.android.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

@SuppressWarnings({"unused", "WeakerAccess"})
public class InvalidStatus extends TicketStatus {

    // The server date becomes begin and no end is passed, so hasEnd() is false.
    public InvalidStatus(Date serverDate) {
        super(serverDate, null);
    }

    @Override
    public boolean matches(BaseTicketMeta meta) {
        return false;
    }

    @Override
    public TicketStatusItem createListItem(Context context) {
        TicketStatusItem ticketStatus = new TicketStatusItem();
        ticketStatus.setStatusText(context, context.getString(R.string.tickeos_ticketstatus_invalid), R.attr.tickeos_ticket_status_text_disabled);
        ticketStatus.setTextColorAttr(R.attr.tickeos_text_color_loading);
        return ticketStatus;
    }

    @Override
    public String getStatusName() {
        return "invalid";
    }

    // Writes fallbacks into the layout object the header returns and returns that same object, so
    // the header's invalid layout changes in place; e.g. a null primary takes the global primary
    // while a set secondary is kept. Both layouts must be non-null, or the Kotlin checks throw.
    @Override
    public TicketHeaderLayout resolveHeaders(Eos20TicketHeader header) {
        TicketHeaderLayout globalHeaderLayout = header.getGlobalHeaderLayout();
        TicketHeaderLayout baseHeaderLayout = header.getInvalidHeaderLayout();
        Intrinsics.checkNotNullExpressionValue(globalHeaderLayout, "globalHeaderLayout");
        Intrinsics.checkNotNullExpressionValue(baseHeaderLayout, "baseHeaderLayout");
        // values missing in the status layout are taken from the global layout
        if (baseHeaderLayout.getPrimary() == null) {
            baseHeaderLayout.setPrimary(globalHeaderLayout.getPrimary());
        }
        if (baseHeaderLayout.getSecondary() == null) {
            baseHeaderLayout.setSecondary(globalHeaderLayout.getSecondary());
        }
        return baseHeaderLayout;
    }

    @Override
    public TicketStateResult resolveState(DefaultTicketHeader ticket) {
        return AppUtils.mergeTicketData(ticket.getGlobalState(), ticket.getInvalidState());
    }
}
