package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The card behind a row of the ticket list.
 */
public class TicketBackground extends FrameLayout {

    public TicketBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
