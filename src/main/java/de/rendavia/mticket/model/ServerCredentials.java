package de.rendavia.mticket.model;

/**
 * User name and password stored for a server that asks for HTTP basic authentication.
 */
public class ServerCredentials {

    private final String username;
    private final String password;

    public ServerCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
