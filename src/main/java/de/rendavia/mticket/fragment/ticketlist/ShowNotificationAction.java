/*
 * Dialog option that asks the TicketManager singleton, obtained with the stored context, to show a
 * notification for the ticket.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TicketManager;

/**
 * A click listener to the TicketDialog box which shows the notification.
 */
public final class ShowNotificationAction extends AppUtils2.DialogOption {

    public final Context mContext;

    public final BaseTicketMeta ticketMeta;

    public ShowNotificationAction(final CharSequence caption, final Context context,
            final BaseTicketMeta ticketMeta) {
        super(caption);
        this.mContext = context;
        this.ticketMeta = ticketMeta;
    }

    /**
     * bindRow adds this option only when the active backend enables notifications and the ticket
     * has a template.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // show notification action
        TicketManager.getInstance(mContext).showNotification(ticketMeta);
    }
}
