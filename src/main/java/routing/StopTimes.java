package routing;

import androidx.annotation.Nullable;

import de.talnolor.data.Stop;

/**
 * The times of a stop as the navigation uses them.
 */
public final class StopTimes {

    private StopTimes() {
    }

    /**
     * The departure (or arrival) time of the stop in minutes after midnight: the real-time one
     * when known, else the planned one; -1 without a stop or a time.
     */
    public static int getTime(@Nullable Stop stop, boolean departure) {
        if (stop == null) {
            return -1;
        }
        int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        return realtime >= 0 ? realtime : departure ? stop.getDepartureTime() : stop.getArrivalTime();
    }
}
