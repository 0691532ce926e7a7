package auth;

/**
 * Told when a request was answered with 401 Unauthorized.
 */
public interface AuthHandler {

    void onUnauthorized();
}
