/*
 * Callbacks through which TConnect authentication reports a received access token or cancellation.
 */
package de.rendavia.mticket.fragment.login.tconnect;

public interface AuthResultListener {

    void onTokenReceived(String token);

    void onCancelled();

}
