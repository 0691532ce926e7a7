/*
 * Holds a username and password, written only through setters; this class offers no getters.
 */
package de.rendavia.mticket.auth2;

public class Credentials {
    private String username;
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
