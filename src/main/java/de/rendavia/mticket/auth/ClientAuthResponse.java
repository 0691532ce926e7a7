/*
 * Response model carrying a single access token, read through getAccessToken; toString labels its
 * output TClientAuthResponse.
 */
package de.rendavia.mticket.auth;

/**
 * TClient auth response.
 */
@SuppressWarnings("unused")
public class ClientAuthResponse
{
    private String access_token;

    public String getAccessToken()
    {
        return access_token;
    }

    @Override
    public String toString()
    {
        return "TClientAuthResponse{" +
                "access_token='" + access_token + '\'' +
                '}';
    }
}
