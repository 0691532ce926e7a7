package de.rendavia.mticket.layoutfields.fields;

import de.rendavia.mticket.layoutfields.authorization.ClientAuthorization;

/**
 * A field that shows a connected client; it is told when the client is already authorized.
 */
public interface ConnectClientViewType {

    void setAuthorization(ClientAuthorization authorization);
}
