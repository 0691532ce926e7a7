/*
 * Request model holding a client id, given to the constructor, and a code field; it has no
 * accessors.
 */
package de.rendavia.mticket.auth;

import de.rendavia.mticket.dto.BaseModel;

@SuppressWarnings("unused")
public class ClientAuthRequest extends BaseModel
{
    public ClientAuthRequest(String client_id)
    {
        this.client_id = client_id;
    }

    private String code;
    private String client_id;
}
