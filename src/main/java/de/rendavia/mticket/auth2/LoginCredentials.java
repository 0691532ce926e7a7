package de.rendavia.mticket.auth2;

import de.rendavia.mticket.dto.login.LoginRequestParcel;

/**
 * Login body with a username and password, written nested under a credentials object.
 */
public class LoginCredentials extends LoginRequestParcel {
    private Credentials credentials;

    public LoginCredentials(String username, String password) {
        this.credentials = new Credentials();
        this.credentials.setUsername(username);
        this.credentials.setPassword(password);
    }
}
