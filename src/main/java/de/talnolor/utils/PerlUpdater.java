package de.talnolor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activity.ActionRunnable;
import app.data.DateAndTime;
import app.data.JourneyStops;

import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Keeps the "pearl" views beside the stops of a journey in step with the time: the pearls of
 * stops already departed are greyed. With the timer set, it updates every 800 ms.
 */
public class PerlUpdater {

    public static final int PASSED_COLOR = 0xFFBDBDBD;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pearls in stop order; the index is the stop's index in the sequence.
     */
    public final List<PerlView> perls = new ArrayList<>();
    public final Map<PerlView, Integer> originalColors = new HashMap<>();
    public JourneyStops stops;
    public PerlView dummyPerl;

    public void setStopSequence(JourneyStops stops) {
        this.stops = stops;
    }

    /**
     * A pearl that stands for stops without a view of their own.
     */
    public void setDummyPerl(PerlView dummyPerl) {
        this.dummyPerl = dummyPerl;
    }

    public void addOrUpdatePerl(PerlView perl, int position) {
        while (perls.size() <= position) {
            perls.add(dummyPerl);
        }
        perls.set(position, perl);
        if (perl != null && !originalColors.containsKey(perl)) {
            originalColors.put(perl, perl.color);
        }
    }

    public void insertPerlAfter(PerlView perl, PerlView previous) {
        int index = perls.indexOf(previous);
        perls.add(index + 1, perl);
        if (perl != null && !originalColors.containsKey(perl)) {
            originalColors.put(perl, perl.color);
        }
    }

    public void deletePerl(PerlView perl) {
        perls.remove(perl);
        originalColors.remove(perl);
    }

    public void setTimer() {
        unsetTimer();
        handler.postDelayed(new ActionRunnable(this), 800);
    }

    public void unsetTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Greys the pearls of departed stops and restores the others.
     */
    public void update() {
        if (stops == null) {
            return;
        }
        DateAndTime now = new DateAndTime(Clock.getInstance().currentTimeMillis());
        DateAndTime date = stops.getDate();
        int count = Math.min(perls.size(), stops.getStopCount());
        for (int i = 0; i < count; i++) {
            PerlView perl = perls.get(i);
            if (perl == null || perl == dummyPerl) {
                continue;
            }
            Stop stop = stops.getStop(i);
            int departure = stop == null ? -1 : (stop.getRtDepartureTime() >= 0 ? stop.getRtDepartureTime() : stop.getDepartureTime());
            boolean passed = departure >= 0 && now.minutesSince(date.atTime(departure)) > 0;
            Integer original = originalColors.get(perl);
            perl.setColor(passed ? PASSED_COLOR : (original != null ? original : perl.color));
        }
    }
}
