package departuremode;

/**
 * Shows and edits whether a request time is a departure (true) or an arrival time.
 */
public interface DepartureModeHost {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
