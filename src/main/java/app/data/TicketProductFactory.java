package app.data;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Builds ticket products from tariff search results.
 */
public final class TicketProductFactory {

    public static final TicketProductFactory INSTANCE = new TicketProductFactory();

    private TicketProductFactory() {
    }

    /**
     * @param bookingResult     the booking data of the fare
     * @param tariffContent     the tariff content the fare was shown with
     * @param reconstructionKey the shop reference of the product, may be null
     */
    public TicketProduct fromBookingResult(TariffBookingResult bookingResult, String tariffContent, String reconstructionKey) {
        return new TicketProduct(TalnolorDataTypes.TicketingLibraryType.EOS, 0, null, null, null, null, null,
                null, null, null, null, bookingResult.fareVersion, 1, bookingResult, false, tariffContent,
                reconstructionKey);
    }
}
