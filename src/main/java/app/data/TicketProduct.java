package app.data;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A ticket product the planner hands to a ticket shop: either a shop product reference
 * (reconstruction key and path) or the fare found by a tariff search.
 */
public class TicketProduct {
    public final TalnolorDataTypes.TicketingLibraryType libraryType;
    /** Price in cents, 0 if unknown. */
    public final int price;
    public final String name;
    public final String description;
    public final String tariffZone;
    public final String fromLocation;
    public final String toLocation;
    public final String passengerType;
    public final String travelClass;
    public final String validFrom;
    public final String validUntil;
    public final String fareVersion;
    public final int passengerCount;
    public final TariffBookingResult bookingResult;
    public final boolean returnTrip;
    /** Shop path of the product, or the tariff content of a booking result. */
    public final String path;
    public final String reconstructionKey;

    public TicketProduct(TalnolorDataTypes.TicketingLibraryType libraryType, int price, String name,
                         String description, String tariffZone, String fromLocation, String toLocation,
                         String passengerType, String travelClass, String validFrom, String validUntil,
                         String fareVersion, int passengerCount, TariffBookingResult bookingResult,
                         boolean returnTrip, String path, String reconstructionKey) {
        this.libraryType = libraryType;
        this.price = price;
        this.name = name;
        this.description = description;
        this.tariffZone = tariffZone;
        this.fromLocation = fromLocation;
        this.toLocation = toLocation;
        this.passengerType = passengerType;
        this.travelClass = travelClass;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
        this.fareVersion = fareVersion;
        this.passengerCount = passengerCount;
        this.bookingResult = bookingResult;
        this.returnTrip = returnTrip;
        this.path = path;
        this.reconstructionKey = reconstructionKey;
    }
}
