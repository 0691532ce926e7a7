package app.data;

import androidx.annotation.Nullable;

import de.talnolor.data.Stop;

/**
 * The stop sequence of a journey (or of the ridden part of it). Stop times count from the start
 * of {@link #getDate()}.
 */
public interface JourneyStops extends MessageContainer {

    int getStopCount();

    Stop getStop(int index);

    DateAndTime getDate();

    default int size() {
        return getStopCount();
    }

    /**
     * The whole run: the first stop has no arrival and the last no departure.
     */
    default boolean isComplete() {
        int count = getStopCount();
        return count >= 2 && getStop(0).getArrivalTime() < 0 && getStop(count - 1).getDepartureTime() < 0;
    }

    /**
     * The stop the journey leaves next while it is under way (real-time times where known);
     * null before its first departure and after its last arrival.
     */
    @Nullable
    default Stop getCurrentStop() {
        int count = getStopCount();
        DateAndTime date = getDate();
        if (count == 0 || date == null) {
            return null;
        }
        DateAndTime now = new DateAndTime();
        Stop first = getStop(0);
        Stop last = getStop(count - 1);
        int start = first.getRtDepartureTime() >= 0 ? first.getRtDepartureTime() : first.getDepartureTime();
        int end = last.getRtArrivalTime() >= 0 ? last.getRtArrivalTime() : last.getArrivalTime();
        if (start < 0 || end < 0 || now.minutesSince(date.atTime(start)) < 0 || now.minutesSince(date.atTime(end)) > 0) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            Stop stop = getStop(i);
            int departure = stop.getRtDepartureTime() >= 0 ? stop.getRtDepartureTime() : stop.getDepartureTime();
            if (departure >= 0 && now.minutesSince(date.atTime(departure)) <= 0) {
                return stop;
            }
        }
        return last;
    }
}
