package de.rendavia.mticket.layoutfields.authorization;

/**
 * Given to a connect-client field whose client the user has already authorized
 * (type "tickeos_connect_client_authorized"); a field without one shows an unauthorized client.
 */
public class ClientAuthorization {
}
