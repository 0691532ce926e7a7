package de.rendavia.mticket.session;

/**
 * How the current shop session is authenticated. The constant name is what SessionManager stores;
 * SignedPostRequest switches on the position, so the order is fixed.
 */
public enum MobileShopAuthType {
    USER_PASSWORD,
    ANONYMOUS,
    TCONNECT,
    NONE,
    AUTHORIZATION
}
