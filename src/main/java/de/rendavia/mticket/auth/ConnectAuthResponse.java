/*
 * Response model holding an access token and the user's email, first name and last name, each
 * returned unchanged by its getter.
 */
package de.rendavia.mticket.auth;

/**
 * TConnect auth response.
 */
@SuppressWarnings("unused")
public class ConnectAuthResponse
{
    private String access_token;
    private String email;
    private String first_name;
    private String last_name;

    public String getAccessToken()
    {
        return access_token;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFirstName()
    {
        return first_name;
    }

    public String getLastName()
    {
        return last_name;
    }

    /**
     * Only the access token is printed; the email and both names are left out.
     */
    @Override
    public String toString()
    {
        return "TConnectAuthResponse{" +
                "access_token='" + access_token + '\'' +
                '}';
    }
}
