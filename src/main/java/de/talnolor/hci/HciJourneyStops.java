/*
 * Wraps a list of stops and the journey's date as the app's JourneyStops. The count and indexed
 * lookup pass straight to the list, so an index out of range throws as the list does, and it
 * reports no messages.
 */
package de.talnolor.hci;

import androidx.annotation.NonNull;

import app.data.DateAndTime;
import app.data.ConnectionMessage;
import app.data.JourneyStops;

import de.talnolor.data.Stop;

import java.util.List;

/**
 * The stop sequence of a journey as the journey-planner server gives it; the stops carry no
 * messages.
 */
public class HciJourneyStops implements JourneyStops {

    public final List<Stop> stops;
    public final DateAndTime date;

    public HciJourneyStops(@NonNull List<Stop> stops, @NonNull DateAndTime date) {
        this.stops = stops;
        this.date = date;
    }

    @Override
    public int getStopCount() {
        return stops.size();
    }

    @Override
    public Stop getStop(int index) {
        return stops.get(index);
    }

    @Override
    public DateAndTime getDate() {
        return date;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // Any index throws, which matches a message count of zero.
        throw new IndexOutOfBoundsException("no messages");
    }
}
