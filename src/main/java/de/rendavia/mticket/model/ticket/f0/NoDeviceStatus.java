/*
 * Placeholder status whose list item shows the no-device text; it never matches metadata and
 * returns null for status name, header layout and state, so it contributes only that list entry.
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

@SuppressWarnings({"unused", "WeakerAccess"})
public class NoDeviceStatus extends TicketStatus {

    // Keeps the server date as begin with no end, so hasEnd() is false.
    public NoDeviceStatus(Date serverDate) {
        super(serverDate, null);
    }

    @Override
    public boolean matches(BaseTicketMeta meta) {
        return false;
    }

    @Override
    public TicketStatusItem createListItem(Context context) {
        TicketStatusItem ticketStatus = new TicketStatusItem();
        // Uses its own wrong-device attributes for both the text style and the colour, not the
        // loading ones.
        ticketStatus.setStatusText(context, context.getString(R.string.tickeos_ticketstatus_no_device), R.attr.tickeos_ticket_status_text_wrong_device);
        ticketStatus.setTextColorAttr(R.attr.tickeos_text_color_wrong_device);
        return ticketStatus;
    }

    @Override
    public String getStatusName() {
        return null;
    }

    @Override
    public TicketHeaderLayout resolveHeaders(Eos20TicketHeader header) {
        return null;
    }

    @Override
    public TicketStateResult resolveState(DefaultTicketHeader ticket) {
        return null;
    }
}
