/*
 * Shows a running duration as text. Subclasses compute the value in updateMillis and expose it
 * through getMillis. selectText picks a template by threshold, and formatDuration fills in its
 * day, hour, minute and second placeholders. A Handler posts the CountTicker while the window has
 * focus, and an optional border overlay is drawn on top and kept at the view's size.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.CountSecurityMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class CountView extends AppCompatTextView {

    public final String defaultText;
    public final Map<String, String> schemata;
    public final CountTicker ticker;
    public ArrayList sortedKeys;
    public Handler tickHandler;
    public boolean blinking = false;
    public boolean stopped = false;
    public TicketBorderStyle overlay = null;

    public CountView(Context context, CountSecurityMethod schemaContainer) {
        super(context);
        defaultText = schemaContainer.getDefaultText();
        schemata = schemaContainer.getSchemata();
        // Keys are thresholds in seconds stored as strings. Non-numeric keys are logged and
        // skipped, so their texts can never be chosen. A null map leaves sortedKeys null, so only
        // defaultText is shown.
        if (schemata != null) {
            sortedKeys = new ArrayList<>(schemata.size());
            for (String key : schemata.keySet())
                try {
                    sortedKeys.add(Long.valueOf(key));
                } catch (NumberFormatException e) {
                    LogCat.e("CountView", e.getClass().getSimpleName() +
                            " in orderSchemataKeys: " + e.getMessage());
                }
            // Ascending order lets selectText stop at the first threshold above the value.
            Collections.sort(sortedKeys);
        }
        ticker = new CountTicker(this);
    }

    public CountView(TickeosTicketActivity context,
                        CountSecurityMethod schemaContainer,
                        TicketBorderStyle overlay) {
        this(context, schemaContainer);
        this.overlay = overlay;
    }

    public static String padWithZero(long aLong) {
        // One-digit values get a leading zero, so 7 becomes 07; values of 10 and above are
        // unchanged.
        return aLong > 9 ? String.valueOf(aLong) : "0" + aLong;
    }

    public static String formatDuration(String template, Long millis) {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(millis);

        // Units are taken largest first and each subtracts its share, so the smaller units show
        // only the remainder. A unit missing from the template folds into the next unit present.
        // For example, 93,784,000 ms with %dd% %HH%:%mm%:%ss% gives 01 02:03:04, while %H%:%mm%
        // alone gives 26:03.
        if (template.contains("%d%") || template.contains("%dd%")) {
            long days = TimeUnit.MILLISECONDS.toDays(millis);
            millis -= TimeUnit.DAYS.toMillis(days);
            // If both forms appear, only the short unpadded one is replaced.
            if (template.contains("%d%"))
                template = template.replace("%d%", String.valueOf(days));
            else
                template = template.replace("%dd%", padWithZero(days));
        }

        if (template.contains("%H%") || template.contains("%HH%")) {
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            millis -= TimeUnit.HOURS.toMillis(hours);
            if (template.contains("%H%"))
                template = template.replace("%H%", String.valueOf(hours));
            else
                template = template.replace("%HH%", padWithZero(hours));
        }

        if (template.contains("%m%") || template.contains("%mm%")) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            millis -= TimeUnit.MINUTES.toMillis(minutes);
            if (template.contains("%m%"))
                template = template.replace("%m%", String.valueOf(minutes));
            else
                template = template.replace("%mm%", padWithZero(minutes));
        }

        if (template.contains("%s%") || template.contains("%ss%")) {
            // Seconds come last, so no remainder is subtracted.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            if (template.contains("%s%"))
                template = template.replace("%s%", String.valueOf(seconds));
            else
                template = template.replace("%ss%", padWithZero(seconds));
        }

        return template;
    }

    @Override
    public final void onAttachedToWindow() {
        // updateMillis must run before formatText. Doing it here means the first text shown is
        // current rather than stale until the first tick.
        updateMillis();
        setText(formatText());
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas arrives shifted by the scroll offset; shifting it back draws the overlay
        // fixed to the visible area.
        canvas.translate(getScrollX(), getScrollY());
        if (overlay != null) overlay.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlay != null) overlay.setSize(w, h);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Ticking runs only while the window has focus.
        setTicking(hasWindowFocus);
    }

    public abstract boolean isFinished();

    public abstract String formatText();

    /**
     * Returns the schema text of the first threshold (in seconds) above the current value,
     * or the default text if there is none.
     */
    public final String selectText() {
        // For example, thresholds 60 and 300 with 120000 ms give 120 s, so the text stored under
        // 300 is returned.
        long elapsedSeconds = getMillis() / 1000;
        if (sortedKeys != null)
            for (Long key : (ArrayList<Long>) sortedKeys)
                if (elapsedSeconds < key && schemata != null)
                    return schemata.get(String.valueOf(key));
        return defaultText;
    }

    public abstract long getMillis();

    public abstract void updateMillis();

    public final void setTicking(boolean ticking) {
        Runnable tick = ticker;
        // A non-null tickHandler marks that ticking is active. Starting again while it exists
        // posts nothing more, and stopping removes the pending ticker and drops the handler.
        if (!ticking && tickHandler != null) {
            tickHandler.removeCallbacks(tick);
            tickHandler = null;
        } else if (ticking && tickHandler == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread.
            tickHandler = new Handler();
            tickHandler.postDelayed(tick, 1000);
        }
    }

    public void setBlinking(final boolean blinking) {
        this.blinking = blinking;
    }
}
