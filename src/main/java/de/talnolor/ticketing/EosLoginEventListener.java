package de.talnolor.ticketing;

import de.rendavia.mticket.TickeosLibraryLoginEventListener;

/**
 * Receives login changes of the ticket shop user and the answers to access token requests made
 * through {@link TicketEosConnector#requestAccessToken}.
 */
public interface EosLoginEventListener extends TickeosLibraryLoginEventListener {

    @Override
    void onUserLoggedIn();

    @Override
    void onUserLoggedOut();

    default void onAccessToken(String clientId, String token) {
    }

    default void onAccessTokenError(String clientId, int errorCode) {
    }
}
