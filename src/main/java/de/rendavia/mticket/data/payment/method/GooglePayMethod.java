package de.rendavia.mticket.data.payment.method;

/**
 * The phone-wallet payment method (see PaymentMethodDeserializer).
 */
public class GooglePayMethod extends AppInfo {
}
