package de.rendavia.mticket.data.payment.method;

/**
 * Wallet payment of type "GooglePay".
 */
public class GooglePay extends WalletPayment {
}
