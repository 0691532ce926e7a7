/*
 * A dialog option that, when tapped, passes its stored context, ticket and callback to
 * TicketRowUtils.confirmTransfer to begin the transfer confirmation for that one ticket; the
 * option's label goes up to the DialogOption base.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketCallback;

public final class TicketDialogClickListener extends AppUtils2.DialogOption {

    public final BaseTicketMeta ticketMeta;
    public final TicketCallback listener;
    public final Context context;

    public TicketDialogClickListener(CharSequence text, BaseTicketMeta ticketMeta, Context context, TicketCallback listener) {
        super(text);

        this.ticketMeta = ticketMeta;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TicketRowUtils.confirmTransfer(context, ticketMeta, listener);
    }
}
