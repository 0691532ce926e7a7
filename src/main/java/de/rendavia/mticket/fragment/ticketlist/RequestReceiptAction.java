/*
 * Dialog option that opens the receipt screen for the ticket's purchase through the row navigator.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.DialogInterface;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

/**
 * A click listener to the ticket box which request the receipt.
 */
public final class RequestReceiptAction extends AppUtils2.DialogOption {

    public final BaseTicketMeta ticketMeta;
    public final TicketRowNavigator navigator;

    public RequestReceiptAction(final CharSequence caption, final BaseTicketMeta ticketMeta, final TicketRowNavigator navigator) {
        super(caption);
        this.ticketMeta = ticketMeta;
        this.navigator = navigator;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // bindRow only adds this option when getPurchaseId is non-null, so the receipt fragment is
        // built with a purchase id.
        final ReceiptFragment receiptFragment = new ReceiptFragment(ticketMeta.getPurchaseId());
        navigator.openReceipt(receiptFragment);
    }
}
