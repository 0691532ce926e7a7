package de.rendavia.mticket.model.tconnect;

/**
 * Body of the TConnect token request: the id of the server config and the code the sign-in page
 * returned.
 */
public class TConnectAuthRequest {

    private String id;
    private String code;

    public TConnectAuthRequest(String id, String code) {
        this.id = id;
        this.code = code;
    }
}
