package de.rendavia.mticket.data.payment.method;

/**
 * The mobile-payment method (see PaymentMethodDeserializer).
 */
public class MobilePayMethod extends AppInfo {
}
