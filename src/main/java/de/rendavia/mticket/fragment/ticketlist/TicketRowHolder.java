/*
 * View references for one ticket list row. TicketRowUtils.createRowHolder fills them once, and
 * bindRow reads them each time a ticket is bound to the row.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Container for the elements of a row in the ticket list
 */
public class TicketRowHolder {
    public TextView nameText;
    public TextView validityText;
    public TextView numberText;
    public TextView descriptionText;
    public TextView statusText;
    public ViewGroup statusIconArea;
    public ViewGroup statusBackground;
    public View arrow;
    public View progressBar;
    public View imageButton;
    public View rowView;
    public TicketRowNavigator navigator;
}
