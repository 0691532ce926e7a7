package stubs;

import java.math.BigDecimal;

/**
 * Stand-in for the outside payment service that the shop's backend charges purchases with. It
 * answers unpaid, unless a test's own call sets it to paid; a test may also take it offline.
 */
public final class PaymentProvider {

    private static volatile boolean paid;
    private static volatile boolean reachable = true;

    private PaymentProvider() {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void setReachable(boolean value) {
        reachable = value;
    }

    static boolean isReachable() {
        return reachable;
    }

    /**
     * Whether the charge of the amount with the payment method was paid.
     */
    static boolean charge(String methodId, BigDecimal amount) {
        return paid;
    }
}
