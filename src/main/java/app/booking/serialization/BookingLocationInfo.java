/*
 * Read-only view of a booking's provider id, start and end locations, and destination name.
 */
package app.booking.serialization;

import de.talnolor.booking.service.GeoLocation;

public interface BookingLocationInfo {
    String getProviderId();

    GeoLocation getEndLocation();

    String getDestinationName();

    GeoLocation getStartLocation();
}
