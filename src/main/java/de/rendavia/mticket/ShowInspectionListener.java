/*
 * Opens the ticket with the stored id through TickeosLibrary.showTicket on a button click, and
 * turns a TicketNotFoundException into a long toast showing the exception's message.
 */
package de.rendavia.mticket;

import android.content.DialogInterface;
import android.widget.Toast;

import de.rendavia.mticket.exception.TicketNotFoundException;

/**
 * "Show ticket" button of the inspection dialog: opens the ticket for the inspector.
 */
public class ShowInspectionListener implements DialogInterface.OnClickListener {

    private final TickeosActivity activity;
    private final String ticketId;

    public ShowInspectionListener(TickeosActivity activity, String ticketId) {
        this.activity = activity;
        this.ticketId = ticketId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value of which is not checked, so any button this listener is attached to opens the
        // same ticket.
        try {
            TickeosLibrary.showTicket(activity, ticketId);
        } catch (TicketNotFoundException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
