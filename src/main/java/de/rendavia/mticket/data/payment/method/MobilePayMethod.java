package de.rendavia.mticket.data.payment.method;

/**
 * The payment method with id "mobile_pay".
 */
public class MobilePayMethod extends AppInfo {
}
