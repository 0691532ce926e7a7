/*
 * Request model holding an id and a code, both set once through the constructor.
 */
package de.rendavia.mticket.auth;

import de.rendavia.mticket.dto.BaseModel;

@SuppressWarnings("unused")
public class AuthRequest extends BaseModel
{
    private String id;
    private String code;

    public AuthRequest(String id, String code)
    {
        this.id = id;
        this.code = code;
    }
}
