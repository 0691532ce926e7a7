package departuremode;

/**
 * Where it is stored whether a request time is a departure (true) or an arrival time.
 */
public interface DepartureMode {

    boolean isDeparture();

    void setDeparture(boolean departure);
}
