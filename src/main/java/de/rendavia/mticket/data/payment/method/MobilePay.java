package de.rendavia.mticket.data.payment.method;

/**
 * Wallet payment of type "MobilePay".
 */
public class MobilePay extends WalletPayment {
}
