package de.rendavia.mticket.data.payment.method;

/**
 * Wallet payment of the mobile-payment type (see WalletDeserializer).
 */
public class MobilePay extends WalletPayment {
}
