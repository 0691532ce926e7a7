package de.rendavia.mticket.model;

/**
 * One row of the htaccess storage: the credentials together with the protocol, host, port and
 * realm they are valid for.
 */
public class ProtocolPortEntry extends ServerCredentials {

    private final String protocol;
    private final int port;
    private final String host;
    private final String realm;

    public ProtocolPortEntry(String protocol, int port, String host, String realm, String username, String password) {
        super(username, password);
        this.protocol = protocol;
        this.port = port;
        this.host = host;
        this.realm = realm;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getRealm() {
        return realm;
    }
}
