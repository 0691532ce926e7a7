/*
 * Global list of payment services that BelteTroBridge searches by key; it must be assigned before
 * use.
 */
package app.beltetro;

import de.talnolor.ticketing.PaymentService;

import java.util.List;

public final class PaymentServices {
    public static List<? extends PaymentService> paymentServices;
}
