package stubs;

import java.math.BigDecimal;

/**
 * Stand-in for the outside payment service that the shop's backend charges purchases with. It
 * answers unpaid, unless a test's own call sets it to paid.
 */
public final class PaymentProvider {

    private static volatile boolean paid;

    private PaymentProvider() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Whether the charge of the amount with the payment method was paid.
     */
    static boolean charge(String methodId, BigDecimal amount) {
        return paid;
    }
}
