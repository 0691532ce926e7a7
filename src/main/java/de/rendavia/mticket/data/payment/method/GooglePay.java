package de.rendavia.mticket.data.payment.method;

/**
 * Wallet payment of the phone-wallet type (see WalletDeserializer).
 */
public class GooglePay extends WalletPayment {
}
