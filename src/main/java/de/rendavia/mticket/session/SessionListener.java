package de.rendavia.mticket.session;

/**
 * The one listener SessionManager tells about logins and logouts.
 */
public interface SessionListener {

    void onUserLoggedIn();

    void onUserLoggedOut();
}
