/*
 * Dialog option that shows a ticket from the options menu. It records a tracking event for the
 * menu choice, then follows the same path as a plain tap on the row.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

/**
 * A click listener to the TicketDialog box which shows the ticket.
 */
public final class ShowTicketAction extends AppUtils2.DialogOption {

    public final Context mContext;

    public final BaseTicketMeta ticketMeta;

    public final String source;

    public final TicketCallback listener;

    public ShowTicketAction(final CharSequence caption, final Context context,
            final BaseTicketMeta ticketMeta, final String source, TicketCallback listener) {
        super(caption);
        this.mContext = context;
        this.ticketMeta = ticketMeta;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // log click action
        Tracker.getInstance().trackListItemEvent(
                mContext.getString(R.string.tickeos_tracking_ticket_list_listitem_purchase_dialog), null);

        // handleItemClick logs a second event with source. It then shows the failed-download
        // dialog, the transfer dialog or the ticket, depending on the ticket's state.
        TicketRowUtils.handleItemClick(mContext, ticketMeta, source, listener);
    }
}
