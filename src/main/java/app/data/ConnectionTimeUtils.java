package app.data;

import androidx.annotation.NonNull;

/**
 * Date-time helpers for connections.
 */
public class ConnectionTimeUtils {

    /**
     * The departure of the connection: its date combined with the departure time of its first
     * stop.
     */
    @NonNull
    public static DateAndTime getDeparture(@NonNull Connection connection) {
        return connection.getDate().withTime(connection.getDeparture().getDepartureTime());
    }
}
