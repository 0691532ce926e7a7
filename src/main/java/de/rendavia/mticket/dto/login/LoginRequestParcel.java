package de.rendavia.mticket.dto.login;

import de.rendavia.mticket.dto.BaseModel;

/**
 * Body of a login request. The login request serializes the parcel with Gson, so the fields of
 * the concrete subclass make up the JSON that is sent.
 */
public class LoginRequestParcel extends BaseModel {
}
