/*
 * Memberless type implemented by SharedPrefsPaymentStore.
 */
package de.rendavia.mticket.buyticket.payment;

public interface PaymentStore {
}
