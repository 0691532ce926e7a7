package de.rendavia.mticket.model.ticket;

/**
 * Activation data of a ticket with a return trip: how long the return trip is valid after the
 * forward trip was activated.
 */
public class TicketActivation {

    private Validity validity;

    public Validity getValidity() {
        return validity;
    }

    public static class Validity {

        private long seconds;

        public long getSeconds() {
            return seconds;
        }
    }
}
