/*
 * An image view whose dots are driven by a SecurityDotsTask running on a java.util.Timer. The
 * timer starts in the constructor and stops when the view leaves its window.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import de.rendavia.mticket.model.ticket.SecurityDotsElement;

import java.util.Timer;

public class SecurityDotsView extends AppCompatImageView {

    public int dotCount = 1;
    public Timer timer;

    public SecurityDotsView(final int color, Context context, SecurityDotsElement settings) {
        super(context, null);
        if (settings.hasDotCount()) dotCount = settings.getDotCount();

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // Runs at once and then with a fixed delay equal to the interval rounded to milliseconds;
        // for example, 1.25 s gives 1250. The period must round to more than 0, or schedule
        // throws.
        timer.schedule(new SecurityDotsTask(this, context, settings, color), 0,
                Math.round(settings.getIntervalSeconds() * 1000));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
