package app.data;

/**
 * The real-time state of a stored connection, stamped with the time it was received, so an older
 * state never replaces a newer one.
 */
public class ConnectionStatus {

    /**
     * A point in time in epoch milliseconds.
     */
    public static class Stamp {
        public final long value;

        public Stamp(long value) {
            this.value = value;
        }
    }

    public final Stamp stamp;

    public ConnectionStatus(long receivedAt) {
        this.stamp = new Stamp(receivedAt);
    }
}
