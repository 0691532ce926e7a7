package de.rendavia.mticket;

/**
 * Name under which the cart models and the signed requests reach the helpers of
 * {@link AppUtils2} (parcel lists, HMAC, SHA-1, AES, gunzip).
 */
public class AppUtils extends AppUtils2 {
}
