/*
 * Counts down to a fixed end time. updateMillis stores the time left, and the base class formats
 * that value with the schema chosen for it. The second constructor leaves out the border overlay.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod;

public class CountDownView extends CountView {

    public final long endTimeMillis;
    /**
     * Holds -1 until updateMillis first runs, and turns negative once the end time has passed.
     */
    public long remainingMillis = -1;

    public CountDownView(TickeosTicketActivity context,
                         CountdownSecurityMethod countDownTimer,
                         final long endTimeMillis,
                         TicketBorderStyle overlay) {
        super(context, countDownTimer, overlay);
        this.endTimeMillis = endTimeMillis;
    }

    public CountDownView(final long endTimeMillis, Context context, CountdownSecurityMethod countDownTimer) {
        super(context, countDownTimer);
        this.endTimeMillis = endTimeMillis;
    }

    @Override
    public final boolean isFinished() {
        // Reads the clock directly rather than remainingMillis, so the result holds even before
        // the first update.
        return endTimeMillis <= System.currentTimeMillis();
    }

    @Override
    public final String formatText() {
        return formatDuration(selectText(), remainingMillis);
    }

    @Override
    public final long getMillis() {
        return remainingMillis;
    }

    @Override
    public final void updateMillis() {
        remainingMillis = endTimeMillis - System.currentTimeMillis();
    }
}
