/*
 * Counts up from a start time. For a frozen stopwatch it instead shows a fixed prebuy duration and
 * blinks.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.model.ticket.CountupSecurityMethod;

public class CountUpView extends CountView {

    public final long startTimeMillis;
    /**
     * A value of -1 marks a running stopwatch; any value from 0 upward means frozen, including a
     * prebuy of 0 seconds.
     */
    public long startOffsetMillis = -1;
    public long elapsedMillis = -1;

    public CountUpView(TickeosTicketActivity context,
                       CountupSecurityMethod stopWatch,
                       final int prebuySeconds,
                       final long startTimeMillis,
                       TicketBorderStyle overlay) {
        super(context, stopWatch, overlay);
        if (stopWatch.frozen) {
            // The long literal keeps the product from overflowing int when prebuy values are
            // large.
            startOffsetMillis = prebuySeconds * 1000L;
            setBlinking(true);
        }
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final boolean isFinished() {
        // A count-up never ends.
        return false;
    }

    @Override
    public final String formatText() {
        return formatDuration(selectText(), elapsedMillis);
    }

    @Override
    public final long getMillis() {
        return elapsedMillis;
    }

    @Override
    public final void updateMillis() {
        if (startOffsetMillis > -1) {
            elapsedMillis = startOffsetMillis;
        } else {
            // For example, a start 90 s ago gives 90000 ms.
            elapsedMillis = System.currentTimeMillis() - startTimeMillis;
        }
    }
}
