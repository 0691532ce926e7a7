package de.rendavia.mticket;

/**
 * Result of TickeosLibrary.requestAccessToken.
 */
public interface TickeosLibraryAccessTokenCallback {

    void onAccessTokenAvailable(String accessToken);

    /**
     * @param errorCode -2 when no user is logged in, -1 when the response had no token, otherwise
     *                  the HTTP status
     */
    void onAccessTokenRequestFailed(int errorCode);
}
