package de.rendavia.mticket.view.ticket;

import android.content.Context;

import de.rendavia.mticket.ticket.TickeosTicketActivity;

import haf.CountDownConfig;
import haf.TicketOverlay;

public class CountDownView extends CountView {

    public final long endTimeMillis;
    /**
     * Stays -1 until the first update and turns negative once the end time has passed.
     */
    public long remainingMillis = -1;

    public CountDownView(TickeosTicketActivity context,
                         CountDownConfig countDownTimer,
                         final long endTimeMillis,
                         TicketOverlay overlay) {
        super(context, countDownTimer, overlay);
        this.endTimeMillis = endTimeMillis;
    }

    public CountDownView(final long endTimeMillis, Context context, CountDownConfig countDownTimer) {
        super(context, countDownTimer);
        this.endTimeMillis = endTimeMillis;
    }

    @Override
    public final boolean isFinished() {
        // Reads the clock directly, so the result does not depend on updateMillis having run.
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
