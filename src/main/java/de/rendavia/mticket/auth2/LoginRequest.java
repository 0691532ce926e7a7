/*
 * Wraps a username and password in a Credentials object built once in the constructor.
 */
package de.rendavia.mticket.auth2;

public class LoginRequest {
    private Credentials credentials;

    public LoginRequest(String username, String password) {
        this.credentials = new Credentials();
        this.credentials.setUsername(username);
        this.credentials.setPassword(password);
    }

}
