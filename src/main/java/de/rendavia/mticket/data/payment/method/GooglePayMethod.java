package de.rendavia.mticket.data.payment.method;

/**
 * The payment method with id "google_pay".
 */
public class GooglePayMethod extends AppInfo {
}
