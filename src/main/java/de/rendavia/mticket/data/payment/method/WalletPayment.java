package de.rendavia.mticket.data.payment.method;

/**
 * Wallet data of a payment; the "type" names the wallet and decides the subclass.
 */
public abstract class WalletPayment {

    private String type;

    public String getType() {
        return type;
    }
}
