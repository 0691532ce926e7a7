/*
 * Wraps the optional return-trip button data from the JSON key return_trip: hasReturnTrip reports
 * whether it was present, and equals and hashCode depend on that field alone, two instances
 * without it being equal with hash 0.
 */
package de.rendavia.mticket.model.ticket.e0;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ReturnTripInfo {

    @SerializedName("return_trip")
    private TicketButtonInfo returnTrip;

    public boolean hasReturnTrip() {
        return returnTrip != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ReturnTripInfo)) {
            return false;
        }

        ReturnTripInfo that = (ReturnTripInfo) o;
        return returnTrip != null ? returnTrip.equals(that.returnTrip) : that.returnTrip == null;
    }

    @Override
    public int hashCode() {
        return returnTrip != null ? returnTrip.hashCode() : 0;
    }

    public TicketButtonInfo getReturnTrip() {
        return returnTrip;
    }
}
